package edu.cyrara.ncuhome.iNCU.NativeModules.WebViewCache;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.reactnativecommunity.webview.WebViewCache;

public class WebViewCacheModule extends ReactContextBaseJavaModule {

    public WebViewCacheModule(ReactApplicationContext context) {
        super(context);  //required by React Native
    }

    //mandatory function getName: specify a custom name for the module
    @Override
    public String getName() {
        // JavaScript looks the module up by this exact name, so renaming it breaks callers.
        return "AndroidWebViewCache";
    }

    /**
     * Callable from JavaScript; toggles the shared singleton, so it affects all later
     * interceptRequest calls.
     */
    @ReactMethod
    public void setEnabled(boolean enabled) {
        WebViewCache.getInstance().setEnabled(enabled);
    }
}
