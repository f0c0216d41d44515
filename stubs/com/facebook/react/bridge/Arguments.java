/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

public class Arguments {

    public static WritableMap createMap() {
        // React Native gives a native map here, not a JavaOnlyMap.
        return new JavaOnlyMap();
    }

    /**
     * Each of the bundle's values goes into the map as it is.
     */
    public static WritableMap fromBundle(Bundle bundle) {
        Object[] keysAndValues = new Object[bundle.size() * 2];
        int i = 0;
        for (String key : bundle.keySet()) {
            keysAndValues[i++] = key;
            keysAndValues[i++] = bundle.get(key);
        }
        return JavaOnlyMap.of(keysAndValues);
    }
}
