/*
 * Stand-in for react-native-webview (com.reactnativecommunity.webview), whose source compiles only
 * against the real React Native. Only the members this project calls; see README.md.
 */
package com.reactnativecommunity.webview;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class RNCWebViewPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.singletonList(new RNCWebViewModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns no view managers, unlike react-native-webview, whose package registers its web
        // view manager here.
        return Collections.emptyList();
    }
}
