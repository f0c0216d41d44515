/*
 * Stand-in for React Native (com.facebook.react), which cannot run on this JVM: its bridge and JS
 * engine are native Android libraries. Only the members this project calls; see README.md.
 */
package com.facebook.react;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import androidx.annotation.Nullable;

import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.jstasks.HeadlessJsTaskContext;

/**
 * Starts the JS task that getTaskConfig names in the React context, under a wake lock.
 */
public abstract class HeadlessJsTaskService extends Service {

    private static @Nullable PowerManager.WakeLock sWakeLock;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        HeadlessJsTaskConfig taskConfig = getTaskConfig(intent);
        if (taskConfig == null) {
            return START_NOT_STICKY;
        }
        startTask(taskConfig);
        return START_REDELIVER_INTENT;
    }

    protected @Nullable HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        return null;
    }

    public static void acquireWakeLockNow(Context context) {
        if (sWakeLock == null || !sWakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            sWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, HeadlessJsTaskService.class.getName());
            sWakeLock.setReferenceCounted(false);
            sWakeLock.acquire();
        }
    }

    /**
     * Unlike React Native, which starts the task only once the context is ready and then stops the
     * service and releases the wake lock when its last task ends, this stub starts it at once and
     * never releases the lock or stops the service.
     */
    protected void startTask(HeadlessJsTaskConfig taskConfig) {
        acquireWakeLockNow(this);
        ReactInstanceManager reactInstanceManager =
                ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
        reactInstanceManager.createReactContextInBackground();
        HeadlessJsTaskContext.getInstance(reactInstanceManager.getCurrentReactContext()).startTask(taskConfig);
    }

    @Override
    public @Nullable IBinder onBind(Intent intent) {
        return null;
    }
}
