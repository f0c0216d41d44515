/*
 * Feeds rows to the widget's list. onDataSetChanged rebuilds the whole lesson list from the JSON
 * array that ScheduleModule stored in the "schedule" preferences, parsing each object with Gson
 * and cutting its times down to hours and minutes. The host then calls getCount and getViewAt to
 * render one row per lesson, and each row shows a finished or in-progress icon.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import edu.cyrara.ncuhome.iNCU.NativeModules.Schedule.ScheduleModule;
import edu.cyrara.ncuhome.iNCU.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ScheduleListViewFactory implements RemoteViewsService.RemoteViewsFactory {
    private Context context = null;
    /**
     * onDataSetChanged fills this list, and getCount and getViewAt read it.
     */
    private ArrayList<Lesson> lessons = new ArrayList<>();

    ScheduleListViewFactory(Context context, Intent intent) {
        this.context = context;
    }

    /**
     * Each field comes from the JSON key of the same name.
     */
    private static class Lesson {
        String name;
        String classroom;
        String startTime;
        String endTime;
        Boolean isFinished;
        Boolean isCurrent;
    }

    //对取出的时间字符串进行格式化
    private static String timeFormat(String date){
        // Parses a timestamp with a numeric zone offset, such as "2021-09-06T08:00:00+0800", and
        // formats it in the default time zone. Under a +0800 zone that gives "08:00".
        @SuppressLint("SimpleDateFormat") DateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA); // 要转换的时间格式
        DateFormat tarDf = new SimpleDateFormat("HH:mm",Locale.CHINA);
        try {
            Date inputTime = srcDf.parse(date);
            return tarDf.format(inputTime);
        }catch (Exception e){
            // Any parse failure returns this fixed string instead of throwing, so a bad time
            // cannot stop the list from loading.
            return "2020-01-01 19:30";
        }
    }


    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // Clearing first keeps repeated refreshes from appending duplicate rows.
        lessons.clear();
        @SuppressLint("WrongConstant") SharedPreferences prefs = context.getSharedPreferences(ScheduleModule.SCHEDULE_FILE_NAME, Context.MODE_MULTI_PROCESS);
        // The "[]" default gives zero rows before anything is stored, so the widget shows its
        // empty view.
        String lessonsJson = prefs.getString("lessons", "[]");
        JsonArray jsonArray = new Gson().fromJson(lessonsJson, JsonArray.class);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Every element must be an object with all six keys, each of the type read here. A
            // missing key gives null, and reading a value from null throws.
            JsonObject element = jsonArray.get(i).getAsJsonObject();
            Lesson lesson = new Lesson();
            lesson.name = element.get("name").getAsString();
            lesson.classroom = element.get("classroom").getAsString();
            lesson.startTime = timeFormat(element.get("startTime").getAsString());
            lesson.endTime = timeFormat(element.get("endTime").getAsString());
            lesson.isFinished = element.get("isFinished").getAsBoolean();
            lesson.isCurrent = element.get("isCurrent").getAsBoolean();
            lessons.add(lesson);
        }


    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return lessons.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews rv = new RemoteViews(context.getPackageName(),
                R.layout.list_item);
        Lesson lesson = lessons.get(position);
        rv.setTextViewText(R.id.start_time, lesson.startTime);
        rv.setTextViewText(R.id.end_time, lesson.endTime);
        rv.setTextViewText(R.id.schedule_name, lesson.name);
        rv.setTextViewText(R.id.schedule_place, lesson.classroom);
        // Finished wins over current. A lesson flagged both ways gets the finished icon and the
        // default colors.
        if (lesson.isFinished) {
            //已上完课程的图标
            rv.setImageViewResource(R.id.schedule_status, R.drawable.class_finished);
        } else if (lesson.isCurrent) {
            //正在上的课程的图标及字体颜色
            rv.setImageViewResource(R.id.schedule_status, R.drawable.class_in_progress);
            // In these ARGB values, 0xFF is fully opaque and 0x99 is 153/255, about 60% opacity,
            // over the same blue.
            rv.setTextColor(R.id.start_time, 0xFF4FB2FF);//蓝色
            rv.setTextColor(R.id.end_time, 0x994FB2FF);//半透明蓝色
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Returning null lets the host show its default loading row.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single list_item layout.
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id. That is why hasStableIds returns false, since positions
        // move each time the list is rebuilt.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
