/*
 * Checks that starting MainActivity under Robolectric builds one React context bound to that
 * activity, with every package's modules present and NHWebView as the first view manager.
 */
package edu.cyrara.ncuhome.iNCU;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startingMainActivityCreatesEveryModuleAndViewManager() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The host belongs to the application, so this is the context the activity's start
        // created.
        ReactInstanceManager manager = ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
        ReactContext context = manager.getCurrentReactContext();

        assertSame(activity, context.getCurrentActivity());
        // The first three names come from NativeModulesPackage, so the fourth proves another
        // package was also registered.
        for (String name : new String[]{"Schedule", "ScheduleWidget", "AndroidWebViewCache", "NHWebViewModule"}) {
            assertEquals(name, context.getNativeModule(name).getName());
        }
        ViewManager viewManager = manager.getOrCreateViewManagers(null).get(0);
        assertEquals("NHWebView", viewManager.getName());
    }
}
