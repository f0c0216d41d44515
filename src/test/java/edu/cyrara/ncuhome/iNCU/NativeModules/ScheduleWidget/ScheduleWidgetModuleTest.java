/*
 * Checks that ScheduleWidgetModule.update parses the timetable JSON, replaces every LessonsData
 * row and the single CurrentWeekData row, and broadcasts one widget update per call.
 * UpdateData.updateData stores data the same way but sends no broadcast. The LitePal tables
 * persist across calls within the test, so each assertion sees the effect of every call before it.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;

import edu.cyrara.ncuhome.iNCU.MainActivity;
import edu.cyrara.ncuhome.iNCU.MainApplication;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.CurrentWeekData;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.LessonsData;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.util.UpdateData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleWidgetModuleTest {

    /**
     * Two lessons and week 5; the time strings follow the weekday-and-periods form noted on
     * Lessons.time.
     */
    private static final String FIRST = "{\"currentWeek\":5,\"data\":{\"lessons\":["
            + "{\"name\":\"高等数学\",\"classroom\":\"A101\",\"week\":\"1-16\",\"time\":\"10102\",\"type\":0,\"teacher\":\"王老师\"},"
            + "{\"name\":\"大学英语\",\"classroom\":\"B202\",\"week\":\"3-18\",\"time\":\"30305\",\"type\":2,\"teacher\":\"李老师\"}]}}";
    /**
     * Fewer lessons and a different week, so a replace can be told apart from an append.
     */
    private static final String SECOND = "{\"currentWeek\":6,\"data\":{\"lessons\":["
            + "{\"name\":\"体育\",\"classroom\":\"操场\",\"week\":\"1-8\",\"time\":\"50708\",\"type\":1,\"teacher\":\"张老师\"}]}}";

    /**
     * Counts every APPWIDGET_UPDATE broadcast recorded so far; the count is cumulative, hence the
     * expected values 1, 2 and then 2.
     */
    private static long widgetUpdates(Application app) {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(intent -> AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())).count();
    }

    @Test
    public void updateReplacesTheStoredTimetableAndAsksTheWidgetToRedraw() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainApplication app = (MainApplication) activity.getApplication();
        ScheduleWidgetModule module = (ScheduleWidgetModule) app.getReactNativeHost().getReactInstanceManager()
                .getCurrentReactContext().getNativeModule("ScheduleWidget");

        module.update(FIRST);
        List<LessonsData> lessons = DataSupport.findAll(LessonsData.class);
        assertEquals(2, lessons.size());
        // Index 1 relies on rows coming back in insertion order, which makes it the second lesson
        // of FIRST.
        LessonsData english = lessons.get(1);
        assertEquals("大学英语", english.getName());
        assertEquals("B202", english.getClassroom());
        assertEquals("3-18", english.getWeek());
        assertEquals("30305", english.getTime());
        assertEquals(2, english.getType());
        assertEquals("李老师", english.getTeacher());
        assertEquals(5, DataSupport.findAll(CurrentWeekData.class).get(0).getCurrentWeek());
        assertEquals(1, widgetUpdates(app));

        module.update(SECOND);
        lessons = DataSupport.findAll(LessonsData.class);
        // One row, not three, because the earlier lessons were deleted before saving.
        assertEquals(1, lessons.size());
        assertEquals("体育", lessons.get(0).getName());
        List<CurrentWeekData> weeks = DataSupport.findAll(CurrentWeekData.class);
        // Still one week row, now holding 6, so the week is replaced too.
        assertEquals(1, weeks.size());
        assertEquals(6, weeks.get(0).getCurrentWeek());
        assertEquals(2, widgetUpdates(app));

        // UpdateData saves the same way, without the broadcast.
        new UpdateData().updateData(FIRST);
        assertEquals(2, DataSupport.findAll(LessonsData.class).size());
        assertEquals(5, DataSupport.findAll(CurrentWeekData.class).get(0).getCurrentWeek());
        // Still 2: updateData wrote the tables but sent no broadcast.
        assertEquals(2, widgetUpdates(app));
    }
}
