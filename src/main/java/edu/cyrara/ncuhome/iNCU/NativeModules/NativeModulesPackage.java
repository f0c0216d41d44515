/*
 * Registers the app's own native modules with the React host. MainApplication lists this package,
 * and the tests reach these modules by the names Schedule, ScheduleWidget and AndroidWebViewCache.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import edu.cyrara.ncuhome.iNCU.NativeModules.Schedule.ScheduleModule;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.ScheduleWidgetModule;
import edu.cyrara.ncuhome.iNCU.NativeModules.WebViewCache.WebViewCacheModule;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeModulesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the same context, and a new list is built each time the host asks.
        return Arrays.asList(
                new ScheduleModule(reactContext),
                new ScheduleWidgetModule(reactContext),
                new WebViewCacheModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Adds nothing to the host's list of view managers.
        return Collections.emptyList();
    }

}
