/*
 * Prints the name of every native module and view manager the React host created after
 * MainActivity starts under Robolectric. It asserts nothing and only shows what was registered.
 */
package edu.cyrara.ncuhome.iNCU;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric creates MainApplication from the manifest, MainActivity starts,
 * and the names the React host stand-in created are printed. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        // Reads the live context, so the list reflects every package MainApplication returned.
        for (NativeModule module : manager.getCurrentReactContext().getNativeModules()) {
            System.out.println("module: " + module.getName());
        }
        // Called with null, as the other tests do; the result lists every view manager.
        for (ViewManager viewManager : manager.getOrCreateViewManagers(null)) {
            System.out.println("view manager: " + viewManager.getName());
        }
    }
}
