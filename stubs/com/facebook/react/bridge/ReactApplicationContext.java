/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext());
    }
}
