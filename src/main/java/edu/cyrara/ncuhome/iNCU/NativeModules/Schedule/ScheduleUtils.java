/*
 * Starts the headless JS lesson refresh as a foreground service. It also takes the headless task
 * wake lock so the device stays awake while the task runs.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.Schedule;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.facebook.react.HeadlessJsTaskService;

public abstract class ScheduleUtils {
    public static void refreshTodayLessons(Context context) {
        Intent intent = new Intent(context, RefreshTodayLessonsService.class);
        ContextCompat.startForegroundService(context, intent);
        HeadlessJsTaskService.acquireWakeLockNow(context);
    }
}
