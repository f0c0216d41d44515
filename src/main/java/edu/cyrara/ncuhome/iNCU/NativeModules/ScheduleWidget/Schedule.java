/*
 * Drives the home-screen schedule widget. On a system update, a date change or the update
 * broadcast from ScheduleListViewService, it rebuilds each widget's RemoteViews. A rebuild binds
 * the list to ScheduleListViewService and makes a tap open MainActivity. It also writes today's
 * weekday, month and day, and tells the widget manager that the list data changed, so the factory
 * rereads the stored lessons. System updates and date changes also start the headless JS lesson
 * refresh.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import edu.cyrara.ncuhome.iNCU.MainActivity;
import edu.cyrara.ncuhome.iNCU.NativeModules.Schedule.ScheduleUtils;
import edu.cyrara.ncuhome.iNCU.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Schedule extends AppWidgetProvider {

    private static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent intent = new Intent(context, ScheduleListViewService.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // Putting the intent's own URI into its data makes each widget's intent distinct. Intent
        // equality ignores extras, so without this every widget id would share one remote adapter
        // binding.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.schedule);
        views.setRemoteAdapter(R.id.list_view, intent);
        // The empty text shows whenever the factory's count is zero, for example when no lessons
        // are stored.
        views.setEmptyView(R.id.list_view, R.id.empty_text);
        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is added on Android 12 and later. Every widget uses request code 0 and an
        // equal intent, so they all share one PendingIntent, refreshed by FLAG_UPDATE_CURRENT.
        PendingIntent pending = PendingIntent.getActivity(context, 0, launchIntent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.schedule_widget, pending);
        Date date = new Date();
        // "E" gives the short weekday name in the default locale and time zone, for example "Mon"
        // under an English locale.
        @SuppressLint("SimpleDateFormat") DateFormat weekDayFormat = new SimpleDateFormat("E");
        views.setTextViewText(R.id.schedule_weekDay, weekDayFormat.format(date));
        // "MM" and "dd" pad to two digits, so March 5 shows as "03" and "05".
        @SuppressLint("SimpleDateFormat") DateFormat monthFormat = new SimpleDateFormat("MM");
        views.setTextViewText(R.id.widget_month, monthFormat.format(date));
        @SuppressLint("SimpleDateFormat") DateFormat dayFormat = new SimpleDateFormat("dd");
        views.setTextViewText(R.id.widget_day, dayFormat.format(date));
        // This makes the factory's onDataSetChanged run again and reload the lessons from
        // preferences.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        // Passes the system's update, which names the widgets, on to onUpdate.
        super.onReceive(context, intent);

        final String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_DATE_CHANGED)) {
                // Only a date change starts a lesson refresh here, because the update action
                // reaches onUpdate through super, which starts its own refresh.
                ScheduleUtils.refreshTodayLessons(context);
            }
            // The same action is broadcast by ScheduleListViewService after lessons change.
            if (action.equals(Intent.ACTION_DATE_CHANGED) || action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                ComponentName componentName = new ComponentName(context, Schedule.class);
                // Takes every widget id of this provider rather than the ids in the intent. The
                // service's update broadcast carries no ids.
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
                for (int appWidgetId : appWidgetIds) {
                    updateAppWidget(context, appWidgetManager, appWidgetId);
                }
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        //触发服务更新日程列表
        ScheduleUtils.refreshTodayLessons(context);
        // The refresh starts first, but it runs asynchronously, so these rebuilds show whatever
        // lessons are stored now.
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
