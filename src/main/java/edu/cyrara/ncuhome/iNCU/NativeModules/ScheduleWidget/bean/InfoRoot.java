/*
 * Holds the parsed timetable JSON, with fields named for its keys currentWeek, data and
 * data.lessons.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean;

import java.util.List;

/**
 * JS 传来的课表数据的根对象。
 */
public class InfoRoot {

    //当前周
    private int currentWeek;

    private Data data;

    public int getCurrentWeek() {
        return currentWeek;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        //所有课程
        private List<Lessons> lessons;

        public List<Lessons> getLessons() {
            return lessons;
        }
    }
}
