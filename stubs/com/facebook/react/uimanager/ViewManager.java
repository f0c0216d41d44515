/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react.uimanager;

import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Creates the native view of a JS component, applies its props through the @ReactProp setters
 * and drops it.
 */
public abstract class ViewManager<T extends View> implements NativeModule {

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    protected void addEventEmitters(ThemedReactContext reactContext, T view) {
    }

    public T createView(ThemedReactContext reactContext, @Nullable ReadableMap props) {
        T view = createViewInstance(reactContext);
        if (props != null) {
            updateProperties(view, props);
        }
        addEventEmitters(reactContext, view);
        return view;
    }

    public void updateProperties(T view, ReadableMap props) {
        for (Map.Entry<String, Object> prop : props.toHashMap().entrySet()) {
            for (Method setter : getClass().getMethods()) {
                ReactProp reactProp = setter.getAnnotation(ReactProp.class);
                if (reactProp == null || !reactProp.name().equals(prop.getKey())) {
                    continue;
                }
                // Unlike React Native, which passes the prop's declared default for a null value
                // and converts to float and double too, this stub passes the value as is,
                // converting only to int.
                Object value = prop.getValue();
                // JS numbers arrive as doubles.
                if (setter.getParameterTypes()[1] == int.class) {
                    value = ((Number) value).intValue();
                }
                try {
                    setter.invoke(this, view, value);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException("Error setting prop " + prop.getKey(), e);
                }
            }
        }
    }

    public void onDropViewInstance(T view) {
    }
}
