/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.bridge;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext mReactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        mReactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return mReactApplicationContext;
    }

    protected final @Nullable Activity getCurrentActivity() {
        return mReactApplicationContext.getCurrentActivity();
    }

    /**
     * Constants JS reads on the module object.
     */
    public @Nullable Map<String, Object> getConstants() {
        return null;
    }
}
