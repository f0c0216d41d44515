/*
 * A LitePal-persisted record holding the current teaching week; SaveLessonsData writes one row and
 * TodayClassHelper reads the first.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db;

import org.litepal.crud.DataSupport;

/**
 * 数据库存储者。
 */
public class CurrentWeekData extends DataSupport {

    //当前周
    private int currentWeek;

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

}
