/*
 * Exercises the today's-lessons flow. ScheduleModule.updateTodayLessons stores the JSON string
 * under the schedule preferences and starts ScheduleListViewService to redraw the Schedule widget,
 * whose list factory turns each stored lesson into a row. The tests also cover the widget's first
 * draw, its click into MainActivity, and the date-change broadcast. That broadcast starts
 * RefreshTodayLessonsService, which runs a headless JS task in the React context. Each test starts
 * MainActivity first so that context exists.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;
import com.facebook.react.jstasks.HeadlessJsTaskContext;

import edu.cyrara.ncuhome.iNCU.MainActivity;
import edu.cyrara.ncuhome.iNCU.MainApplication;
import edu.cyrara.ncuhome.iNCU.NativeModules.Schedule.RefreshTodayLessonsService;
import edu.cyrara.ncuhome.iNCU.NativeModules.Schedule.ScheduleModule;
import edu.cyrara.ncuhome.iNCU.R;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Today's lessons from JS, the widget, its rows and the JS refresh task.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    /**
     * Three lessons chosen to hit each row branch: finished and current, current only, and
     * neither, the last with a start time that is not an ISO timestamp.
     */
    private static final String LESSONS = "["
            + "{\"startTime\":\"2021-09-06T08:00:00+0800\",\"endTime\":\"2021-09-06T09:40:00+0800\",\"name\":\"高等数学\",\"classroom\":\"A101\",\"isFinished\":true,\"isCurrent\":true},"
            + "{\"startTime\":\"2021-09-06T10:05:00+0800\",\"endTime\":\"2021-09-06T11:45:00+0800\",\"name\":\"大学英语\",\"classroom\":\"B202\",\"isFinished\":false,\"isCurrent\":true},"
            + "{\"startTime\":\"14:00\",\"endTime\":\"2021-09-06T15:40:00+0800\",\"name\":\"体育\",\"classroom\":\"操场\",\"isFinished\":false,\"isCurrent\":false}]";

    private final TimeZone defaultTimeZone = TimeZone.getDefault();
    private Application app;
    private ReactContext reactContext;
    private AppWidgetManager appWidgetManager;

    @Before
    public void startApp() {
        // A fixed zone makes the +0800 times format to the hours asserted below. For example,
        // 08:00:00+0800 shows as 08:00 here but would show as 00:00 under UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = activity.getApplication();
        reactContext = ((MainApplication) app).getReactNativeHost().getReactInstanceManager().getCurrentReactContext();
        appWidgetManager = AppWidgetManager.getInstance(app);
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(defaultTimeZone);
    }

    /**
     * Formats the current moment in the default zone, the same way the widget's date labels are
     * expected to read.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Inflates a factory row into real views so its text, icons and colours can be read back.
     */
    private View row(RemoteViewsService.RemoteViewsFactory factory, int position) {
        return factory.getViewAt(position).apply(app, new FrameLayout(app));
    }

    @Test
    public void updateTodayLessonsStoresThemAndRedrawsTheWidget() {
        // Creating the widget triggers its first update, so the day label is cleared and started
        // services are dropped. What remains afterwards is only what updateTodayLessons itself
        // causes.
        int widgetId = shadowOf(appWidgetManager).createWidget(Schedule.class, R.layout.schedule);
        TextView day = shadowOf(appWidgetManager).getViewFor(widgetId).findViewById(R.id.widget_day);
        day.setText("");
        shadowOf(app).clearStartedServices();

        ((ScheduleModule) reactContext.getNativeModule("Schedule")).updateTodayLessons(LESSONS);

        assertEquals(LESSONS, app.getSharedPreferences("schedule", Context.MODE_PRIVATE).getString("lessons", null));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ScheduleListViewService.class.getName(), service.getComponent().getClassName());
        // Running the service is what redraws the widget. The looper idle lets posted work finish
        // before the day label is read.
        Robolectric.buildService(ScheduleListViewService.class, service).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(today("dd"), day.getText().toString());
        // The app's own update names no widgets, so it does not ask JS to refresh again.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theWidgetShowsTodayItsListAndOpensTheApp() {
        int widgetId = shadowOf(appWidgetManager).createWidget(Schedule.class, R.layout.schedule);
        View widget = shadowOf(appWidgetManager).getViewFor(widgetId);
        // The system's update of a new widget also asks JS for today's lessons.
        assertEquals(RefreshTodayLessonsService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        assertEquals(today("E"), text(widget, R.id.schedule_weekDay));
        assertEquals(today("MM"), text(widget, R.id.widget_month));
        assertEquals(today("dd"), text(widget, R.id.widget_day));
        // The list's empty view is wired to empty_text, which shows when the factory has no rows.
        assertEquals(R.id.empty_text, ((ListView) widget.findViewById(R.id.list_view)).getEmptyView().getId());

        widget.findViewById(R.id.schedule_widget).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rowsShowTimesAndTheLessonsState() {
        ((ScheduleModule) reactContext.getNativeModule("Schedule")).updateTodayLessons(LESSONS);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.setupService(ScheduleListViewService.class).onGetViewFactory(new Intent());
        // onDataSetChanged rereads the stored JSON, and getCount reflects it only after this call.
        factory.onDataSetChanged();
        assertEquals(3, factory.getCount());

        // Finished beats current: the finished icon, the times in their usual colour.
        View finished = row(factory, 0);
        assertEquals("08:00", text(finished, R.id.start_time));
        assertEquals("09:40", text(finished, R.id.end_time));
        assertEquals("高等数学", text(finished, R.id.schedule_name));
        assertEquals("A101", text(finished, R.id.schedule_place));
        ImageView finishedIcon = finished.findViewById(R.id.schedule_status);
        assertEquals(R.drawable.class_finished, shadowOf(finishedIcon.getDrawable()).getCreatedFromResId());
        // 0xFF333333 is the plain text colour that a finished row keeps.
        assertEquals(0xFF333333, ((TextView) finished.findViewById(R.id.start_time)).getCurrentTextColor());

        View current = row(factory, 1);
        ImageView currentIcon = current.findViewById(R.id.schedule_status);
        assertEquals(R.drawable.class_in_progress, shadowOf(currentIcon.getDrawable()).getCreatedFromResId());
        // A current row uses the accent colour for the start time and the same colour at alpha
        // 0x99 for the end time.
        assertEquals(0xFF4FB2FF, ((TextView) current.findViewById(R.id.start_time)).getCurrentTextColor());
        assertEquals(0x994FB2FF, ((TextView) current.findViewById(R.id.end_time)).getCurrentTextColor());

        // A time that is no ISO date shows the fallback; a lesson to come has no icon.
        View later = row(factory, 2);
        // The start time 14:00 is not ISO, so the row shows the fallback text instead of it.
        assertEquals("2020-01-01 19:30", text(later, R.id.start_time));
        assertEquals("15:40", text(later, R.id.end_time));
        assertNull(((ImageView) later.findViewById(R.id.schedule_status)).getDrawable());

        // With the key removed, the factory must report zero rows rather than fail.
        app.getSharedPreferences("schedule", Context.MODE_PRIVATE).edit().remove("lessons").commit();
        factory.onDataSetChanged();
        assertEquals(0, factory.getCount());
    }

    @Test
    public void aNewDayStartsTheRefreshTaskInTheReactContext() {
        // A registered receiver must answer this broadcast by starting the refresh service.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RefreshTodayLessonsService.class.getName(), service.getComponent().getClassName());

        // Starting the service hands a headless task to the React context, whose config is read
        // back from HeadlessJsTaskContext.
        Robolectric.buildService(RefreshTodayLessonsService.class, service).create().startCommand(0, 1);
        List<HeadlessJsTaskConfig> tasks = HeadlessJsTaskContext.getInstance(reactContext).getActiveTaskConfigs();
        assertEquals(1, tasks.size());
        assertEquals("RefreshTodayLessons", tasks.get(0).getTaskKey());
        // The task gets 5000 ms and may run in the foreground, which matters because MainActivity
        // is open.
        assertEquals(5000, tasks.get(0).getTimeout());
        assertTrue(tasks.get(0).isAllowedInForeground());

        // Advancing the looper by the full 5000 ms timeout ends the task, leaving no active
        // configs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertTrue(HeadlessJsTaskContext.getInstance(reactContext).getActiveTaskConfigs().isEmpty());
    }
}
