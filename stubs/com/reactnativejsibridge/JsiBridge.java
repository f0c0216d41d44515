/*
 * Stand-in for JsiBridge (com.reactnativejsibridge), an event bus between JS and native code.
 * In process here: a listener that JS or native code puts on a name gets what is emitted under it.
 * See README.md.
 */
package com.reactnativejsibridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JsiBridge {

    public interface Listener {
        void onEvent(Object data);
    }

    private static final Map<String, Listener> listeners = new ConcurrentHashMap<>();

    public static void on(String name, Listener listener) {
        listeners.put(name, listener);
    }

    public static void off(String name) {
        listeners.remove(name);
    }

    /**
     * Does nothing when no listener is on the name.
     */
    public static void emit(String name, Object data) {
        Listener listener = listeners.get(name);
        if (listener != null) {
            listener.onEvent(data);
        }
    }
}
