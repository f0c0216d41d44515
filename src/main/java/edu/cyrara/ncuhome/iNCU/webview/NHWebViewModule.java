/*
 * A React Native module that gives JS the two base event names, so JS can add a view's idx and
 * reach that view's JsiBridge channels. It also lets JS switch the shared request cache on or off.
 */
package edu.cyrara.ncuhome.iNCU.webview;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.reactnativecommunity.webview.WebViewCache;

import java.util.HashMap;
import java.util.Map;

public class NHWebViewModule extends ReactContextBaseJavaModule {

    protected static final String REACT_CLASS = "NHWebViewModule";
    public static final String EVENT_ON_MESSAGE = "NHWebViewModule_onMessage";
    public static final String EVENT_INJECT_JS = "NHWebViewModule_injectJavaScript";

    public NHWebViewModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("EVENT_ON_MESSAGE", EVENT_ON_MESSAGE);
        constants.put("EVENT_INJECT_JS", EVENT_INJECT_JS);
        return constants;
    }

    @ReactMethod
    public void setCacheEnabled(boolean enabled) {
        // The cache is a singleton, so this setting applies to every view.
        WebViewCache.getInstance().setEnabled(enabled);
    }

}
