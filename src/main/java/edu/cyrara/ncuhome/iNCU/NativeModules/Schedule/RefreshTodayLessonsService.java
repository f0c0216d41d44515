package edu.cyrara.ncuhome.iNCU.NativeModules.Schedule;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

/**
 * Runs the JS task "RefreshTodayLessons" without a visible activity.
 */
public class RefreshTodayLessonsService extends HeadlessJsTaskService {
    @Override
    protected @Nullable HeadlessJsTaskConfig getTaskConfig(Intent intent) {
        Bundle extras = intent.getExtras();
        WritableMap data = Arguments.createMap();

        if (extras != null) {
            data = Arguments.fromBundle(extras);
        }

        // With no extras, the task starts with an empty data map.
        // The name must match the task registered on the JS side; the task is stopped after
        // 5000 ms.
        return new HeadlessJsTaskConfig(
                "RefreshTodayLessons",
                data,
                5000, // 5 seconds
                true // optional: defines whether or not the task is allowed in foreground. Default is false
        );
    }
}
