/*
 * Builds the widget's list of today's lessons from the stored tables. It keeps each lesson that
 * runs in the current week and whose time code starts with today's weekday digit, copies its
 * display fields into a TodayLessons, and returns the list ordered by first period.
 * SaveLessonsData must have run first, since the first current-week row is read.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.util;

import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.bean.TodayLessons;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.CurrentWeekData;
import edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.db.LessonsData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 得到今天的课程
 */

public class TodayClassHelper {
    public static ArrayList<TodayLessons> getTodayLessons(){
        List<LessonsData> lessonsCollection = DataSupport.findAll(LessonsData.class);
        List<CurrentWeekData> currentWeekCollection = DataSupport.findAll(CurrentWeekData.class);

        ArrayList<TodayLessons> todayLessonsList = new ArrayList<>();

        // Throws if no current-week row has been saved yet, because the list is then empty.
        CurrentWeekData currentWeek = currentWeekCollection.get(0);

        for (int i=0;i<lessonsCollection.size();i++){

            LessonsData lessonsData = lessonsCollection.get(i);

            //判断是否有课
            if (ClassChecker.isCurrentWeekClass(currentWeek,lessonsData)){

                //有课获得信息
                ArrayList<Integer> timeList = TimeHelper.parseTime(lessonsData.getTime());
                //判断是否为今天
                if (timeList.get(0) == TimeHelper.getCurrentWeekDay()){

                    //为今天添加课程！
                    TodayLessons todayLessons = new TodayLessons();
                    todayLessons.setTime(lessonsData.getTime());
                    todayLessons.setName(lessonsData.getName());
                    todayLessons.setClassroom(lessonsData.getClassroom());
                    todayLessons.setTeacher(lessonsData.getTeacher());

                    todayLessonsList.add(todayLessons);
                }

            }

        }

        // Lessons are collected in stored order, so sorting is needed before display.
        return sortLessons(todayLessonsList);
    }

    /**
     * Sorts in place: for each position i, any later lesson with a smaller first period is swapped
     * in, so after pass i the smallest remaining weight sits at i. Lessons ["10506", "10102"] have
     * weights 5 and 1 and end up swapped; equal weights are never swapped, and the same list
     * object is returned.
     */
    private static ArrayList<TodayLessons> sortLessons(ArrayList<TodayLessons> mTodayLessonses) {
        for (int i=0;i<mTodayLessonses.size();i++){
            for (int j=i+1;j<mTodayLessonses.size();j++){
                String time1 = mTodayLessonses.get(i).getTime();
                int weight1 = TimeHelper.getClassWeight(TimeHelper.parseTime(time1));
                String time2 = mTodayLessonses.get(j).getTime();
                int weight2 = TimeHelper.getClassWeight(TimeHelper.parseTime(time2));
                if (weight1 > weight2){
                    TodayLessons todayLessons = mTodayLessonses.get(i);
                    mTodayLessonses.set(i,mTodayLessonses.get(j));
                    mTodayLessonses.set(j,todayLessons);
                }
            }
        }
        return mTodayLessonses;
    }


}
