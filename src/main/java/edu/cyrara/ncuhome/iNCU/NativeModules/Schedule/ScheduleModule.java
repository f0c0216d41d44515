/*
 * Gives JavaScript a native module named "Schedule". Its one method stores the day's lessons as a
 * JSON string in shared preferences, then starts ScheduleListViewService, whose start broadcasts a
 * widget update.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.Schedule;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.ScheduleListViewService;

public class ScheduleModule extends ReactContextBaseJavaModule {
    public static String TAG = "ScheduleModule";
    /**
     * ScheduleListViewFactory reads the same preferences file, so both must use this name.
     */
    public static final String SCHEDULE_FILE_NAME = "schedule";

    public ScheduleModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "Schedule";
    }

    @ReactMethod
    public void updateTodayLessons(String json) {
        SharedPreferences scheduleSP = getReactApplicationContext().getSharedPreferences(SCHEDULE_FILE_NAME, Context.MODE_MULTI_PROCESS);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        scheduleSP.edit().putString("lessons", json).apply();
        Intent intent = new Intent(getReactApplicationContext(), ScheduleListViewService.class);
        getReactApplicationContext().startService(intent);
    }
}
