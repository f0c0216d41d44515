/*
 * Exposes a React Native bridge method that takes schedule JSON from JavaScript and parses it with
 * Gson into an InfoRoot. SaveLessonsData then replaces the stored lessons, and an app-widget
 * update is broadcast so widgets redraw. Parsing and saving finish before the broadcast, so a
 * widget refresh reads the new rows.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean.InfoRoot;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.SaveLessonsData;

public class ScheduleWidgetModule extends ReactContextBaseJavaModule {

    private String dataJSON;

    public ScheduleWidgetModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under this name.
        return "ScheduleWidget";
    }

    /**
     * 获得JS传来的课表数据
     * 将课表等数据以JSON格式传递到原生端存入数据库，并广播通知更新课表数据。
     * @param JSON 其中最重要的就是课表json
     */
    @ReactMethod
    public void update(String JSON){
        dataJSON = JSON;

        // 将课表Json解析并存入数据库
        Gson gson = new Gson();
        InfoRoot infoRoot = gson.fromJson(JSON,InfoRoot.class);
        new SaveLessonsData(infoRoot).save();

        // Sent only after save() returns so the refresh finds fresh rows; the intent carries no
        // widget IDs.
        Intent updateIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        getReactApplicationContext().sendBroadcast(updateIntent);
    }
}
