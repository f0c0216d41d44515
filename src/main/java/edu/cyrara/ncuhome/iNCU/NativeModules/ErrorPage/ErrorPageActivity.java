/*
 * Shows a crash screen for the app. On create it reads a stack trace string from the launching
 * intent's extras and shows it in a text view, with two buttons below it. Relaunch starts the
 * package's launcher activity in a fresh task and then ends the process. Quit ends the process
 * with no restart.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ErrorPage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.cyrara.ncuhome.iNCU.R;

// 异常处理页面
public class ErrorPageActivity extends Activity {
    private static String TAG = "RN_ERROR_HANDLER";

    private Button quitButton;
    private Button relaunchButton;
    private TextView stackTraceView;

    /**
     * Gets the launcher activity's component, then builds a restart-task intent that clears the
     * existing task and makes that activity its root. The activity is started before exit so the
     * new task is already queued when the process dies.
     */
    public static void doRestart(Context context) {
        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName mComponentName = mStartActivity.getComponent();
        Intent mIntent = Intent.makeRestartActivityTask(mComponentName);
        context.startActivity(mIntent);
        Runtime.getRuntime().exit(0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "INIT CustomErrorDialog");

        // This fallback text stays in place when the extra can't be read.
        String stackTraceString = "调用堆栈未找到";
        try {
            // A null extras bundle throws here, and the catch keeps the fallback text.
            stackTraceString = this.getIntent().getExtras().getString("stack_trace_string");
        } catch (Exception e) {
            Log.e(TAG, String.format("Was not able to get StackTrace: %s", e.getMessage()));
        }

        // The layout must be set before the findViewById calls, or they find no views.
        setContentView(R.layout.incu_error_screen);
        quitButton = findViewById(R.id.incu_quit_button);
        relaunchButton = findViewById(R.id.incu_restart_button);
        stackTraceView = findViewById(R.id.incu_stack_trace_text_view);

        stackTraceView.setText(stackTraceString);
        relaunchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is enough here because makeRestartActivityTask already
                // sets the new-task flag that a non-activity context needs.
                doRestart(getApplicationContext());
            }
        });

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the process at once and starts nothing.
                System.exit(0);
            }
        });
    }
}
