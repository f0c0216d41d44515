/*
 * Decides whether a stored lesson runs in the stored current week, from the lesson's "min-max"
 * week range and its odd/even type.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.util;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.CurrentWeekData;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.LessonsData;

/**
 * 课程检查者
 */


class ClassChecker {

    //一、解析课程的周数范围，再结合当前周数和type进行判断
    static boolean isCurrentWeekClass(CurrentWeekData currentWeekData,LessonsData lessonsData) {
        boolean haveThisClass = false;
        int currentWeek = currentWeekData.getCurrentWeek();
        int type = lessonsData.getType();
        // The week text must look like "3-16"; a missing dash or a non-number part throws.
        String[] weekList = lessonsData.getWeek().split("-");
        int minWeek = Integer.parseInt(weekList[0]);
        int maxWeek = Integer.parseInt(weekList[1]);

        if (currentWeek>=minWeek && currentWeek<=maxWeek){
            // Type 0 means every week in range; otherwise it must match parity, so a type-2 lesson
            // in range 1-16 shows in week 6 (type 2) but not week 5 (type 1).
            if (type==0 || type==getWeekType(currentWeek)){
                haveThisClass = true;
            }
        }


        return haveThisClass;
    }

    //二、返回当前周的奇偶对应的type值
    private static int getWeekType(int currentWeek){
        //type==1是奇数周，type==2是偶数周。
        return currentWeek % 2==0 ? 2 : 1;
    }
}
