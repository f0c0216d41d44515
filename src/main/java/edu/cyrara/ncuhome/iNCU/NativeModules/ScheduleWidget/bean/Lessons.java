/*
 * One lesson as it arrives in the timetable JSON, with getters only. After an update, its values
 * appear unchanged in the LessonsData rows, as the module test checks.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean;

/**
 * 一门课程。
 */
public class Lessons {

    private String name;

    private String classroom;

    //周数范围，如 "3-16"
    private String week;

    //星期与节次，如 "30305"
    private String time;

    //0 每周，1 单周，2 双周
    private int type;

    private String teacher;

    public String getName() {
        return name;
    }

    public String getClassroom() {
        return classroom;
    }

    public String getWeek() {
        return week;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getTeacher() {
        return teacher;
    }
}
