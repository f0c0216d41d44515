/*
 * Parses schedule JSON with Gson and replaces the stored lessons through SaveLessonsData, like
 * ScheduleWidgetModule.update but without broadcasting a widget refresh. The JSON is kept in a
 * field first because the private update() reads it from there.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.util;

import com.facebook.react.bridge.ReactMethod;
import com.google.gson.Gson;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean.InfoRoot;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.SaveLessonsData;

public class UpdateData {

    private String dataJson;
    @ReactMethod
    public void updateData(String json){
        dataJson = json;
        update();
    }

    private void update(){
        // 将课表Json解析并存入数据库
        Gson gson = new Gson();
        InfoRoot infoRoot = gson.fromJson(dataJson,InfoRoot.class);
        new SaveLessonsData(infoRoot).save();
    }

}
