/*
 * Drives the crash path end to end. The default uncaught-exception handler set in MainApplication
 * starts ErrorPageActivity with the stack trace and kills the process. The page's buttons then end
 * the process again, and restart also relaunches MainActivity. A temporary SecurityManager turns
 * exits into exceptions so the test JVM survives them.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ErrorPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import edu.cyrara.ncuhome.iNCU.MainActivity;
import edu.cyrara.ncuhome.iNCU.R;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ErrorPageActivityTest {

    /**
     * Runs the click with exits turned into a SecurityException, so the test JVM lives on.
     */
    private static void assertExits(Runnable click) {
        // Kept so the finally block can put it back; otherwise every later exit in this JVM would
        // throw.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overrides allow everything, so only exit is blocked and the
            // rest of the click runs normally.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click.run();
            // Reached only when the click returned without trying to exit.
            fail("the process was not ended");
        } catch (SecurityException expected) {
            // The exit was reached.
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void crashOpensTheScreenWithItsTraceAndRestartRelaunches() {
        Application app = RuntimeEnvironment.getApplication();
        // Calls the handler directly on the test thread. Robolectric records the started activity
        // and the kill instead of carrying them out.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ErrorPageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The recorded intent carries the stack_trace_string extra, so the page starts just as it
        // would after a real crash.
        ErrorPageActivity activity = Robolectric.buildActivity(ErrorPageActivity.class, opened).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.incu_stack_trace_text_view)).getText().toString();
        assertTrue(shown.startsWith("java.lang.IllegalStateException: boom"));

        assertExits(() -> activity.findViewById(R.id.incu_restart_button).performClick());
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void withoutATraceItShowsItsFallbackAndQuitEndsTheProcess() {
        // Started with no extra, so the page shows its fallback text instead of a trace.
        ErrorPageActivity activity = Robolectric.buildActivity(ErrorPageActivity.class).setup().get();
        assertEquals("调用堆栈未找到", ((TextView) activity.findViewById(R.id.incu_stack_trace_text_view)).getText().toString());
        assertExits(() -> activity.findViewById(R.id.incu_quit_button).performClick());
    }
}
