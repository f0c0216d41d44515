/*
 * Replaces the stored schedule with the contents of one parsed InfoRoot. It clears both tables,
 * writes a single current-week row, then copies each lesson's fields into a new LessonsData row.
 * Construct it with the parsed object and call save() once per update.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean.InfoRoot;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean.Lessons;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class SaveLessonsData {

    private InfoRoot mInfoRoot;

    public SaveLessonsData(InfoRoot infoRoot) {
        mInfoRoot = infoRoot;
    }

    /**
     * 存储之前先将原先数据库中的数据删除，避免数据重复储存。
     *      - 删除整张表用 DataSupport.deleteAll()
     *      - 存储之前先创建数据库。
     */
    public void save() {

        // Clearing both tables first makes a repeated update replace rather than append, and keeps
        // the week row the one TodayClassHelper reads at index 0.
        DataSupport.deleteAll(LessonsData.class);
        DataSupport.deleteAll(CurrentWeekData.class);

        Connector.getDatabase();

        CurrentWeekData currentWeekData = new CurrentWeekData();
        currentWeekData.setCurrentWeek(mInfoRoot.getCurrentWeek());
        // Saved before the lessons, so the week row exists even when the lesson list is empty.
        currentWeekData.save();

        //获得所有课程信息
        List<Lessons> lessonses = mInfoRoot.getData().getLessons();

        for (int i=0;i<lessonses.size();i++){

            LessonsData lessonsData = new LessonsData();

            Lessons lessons = lessonses.get(i);

            lessonsData.setName(lessons.getName());
            lessonsData.setClassroom(lessons.getClassroom());
            lessonsData.setWeek(lessons.getWeek());
            lessonsData.setTime(lessons.getTime());
            lessonsData.setType(lessons.getType());
            lessonsData.setTeacher(lessons.getTeacher());

            lessonsData.save();

        }


    }

}
