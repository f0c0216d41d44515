/*
 * LitePal table row for one lesson, with the same six fields as Lessons.
 * ScheduleWidgetModule.update and UpdateData.updateData both write this table, and after each call
 * it holds only that call's lessons, as the module test checks.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db;

import org.litepal.crud.DataSupport;

/**
 * 数据库存储者：一行一门课程。
 */
public class LessonsData extends DataSupport {

    private String name;

    private String classroom;

    private String week;

    private String time;

    /**
     * Same coding as Lessons.type: 0 each week, 1 odd weeks, 2 even weeks.
     */
    private int type;

    private String teacher;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClassroom() {
        return classroom;
    }

    public void setClassroom(String classroom) {
        this.classroom = classroom;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

}
