/*
 * Turns a lesson's packed time code into period numbers and clock times on a fixed 13-period daily
 * timetable, and reads the current time and weekday in GMT+8. parseTime is the entry point:
 * countClassTime, isHavingClass and getClassWeight all take its list, reading index 1 as the first
 * period and the last element as the final period. TodayClassHelper uses the weekday digit and the
 * weight to pick and order today's lessons.
 */
package edu.cyrara.ncuhome.iNCU.NativeModules.ScheduleWidget.util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 时间工具
 * 将JSON的时间转换为可用的时间
 */
public class TimeHelper {

    /**
     * Start times of periods 1 to 13, as "H:mm" or "HH:mm" strings that isHavingClass splits on
     * the colon; getFirstClassTimeStart maps period n to the nth.
     */
    private static final String CLASSONE   = "7:50";
    private static final String CLASSTWO   = "8:40";
    private static final String CLASSTHREE = "9:45";
    private static final String CLASSFOUR  = "10:35";
    private static final String CLASSFIVE  = "11:25";
    private static final String CLASSSIX   = "13:50";
    private static final String CLASSSEVEN = "14:40";
    private static final String CLASSEIGHT = "15:45";
    private static final String CLASSNINE  = "16:35";
    private static final String CLASSTEN   = "17:25";
    private static final String CLASSELEVEN = "19:00";
    private static final String CLASSTWELVE = "19:50";
    private static final String CLASSTHIRTEEN   = "20:40";

    /**
     * End times of the same 13 periods, looked up by getLastClassTimeEnd, so period 5 runs 11:25
     * to 12:10.
     */
    private static final String CLASSONEEND   = "8:35";
    private static final String CLASSTWOEND   = "9:25";
    private static final String CLASSTHREEEND = "10:30";
    private static final String CLASSFOUREND  = "11:20";
    private static final String CLASSFIVEEND  = "12:10";
    private static final String CLASSSIXEND   = "14:35";
    private static final String CLASSSEVENEND = "15:25";
    private static final String CLASSEIGHTEND = "16:30";
    private static final String CLASSNINEEND  = "17:20";
    private static final String CLASSTENEND   = "18:10";
    private static final String CLASSELEVENEND = "19:45";
    private static final String CLASSTWELVEEND = "20:35";
    private static final String CLASSTHIRTEENEND = "21:25";

    /**
     * Splits a time code into [weekday, period, period, ...]: the first character is one digit,
     * then each following pair of characters is a two-digit period number. "10102" gives [1, 1, 2]
     * and "3111213" gives [3, 11, 12, 13]. A code of length 1 yields only the weekday, a trailing
     * odd character is skipped because the loop stops before length minus one, and non-digits
     * throw NumberFormatException.
     */
    public static ArrayList<Integer> parseTime(String time) {
        ArrayList<Integer> whichClass = new ArrayList<>();
        whichClass.add(Integer.parseInt(time.substring(0,1)));//将第一个元素添加进去
        for (int i=1;i<time.length()-1;i=i+2){
            whichClass.add(Integer.parseInt(time.substring(i,i+2)));
        }
        //从字符串index=1的元素开始，每次截取两位作为一节课的序号
        return whichClass;
    }

    /**
     * 计算课程的起止时间
     */

    public static String countClassTime(ArrayList<Integer> whichClass){
        // Index 1 is the first period because index 0 holds the weekday, so [1, 1, 2] gives
        // "7:50~9:25". A list holding only the weekday throws, and a period outside 1 to 13 puts
        // "null" into the string.
        int firstClass = whichClass.get(1);
        int lastClass = whichClass.get(whichClass.size()-1);
        String firstClassTime = getFirstClassTimeStart(firstClass);
        String lastClassTime = getLastClassTimeEnd(lastClass);
        return firstClassTime+"~"+ lastClassTime;
    }

    /**
     * Checks the current GMT+8 hour and minute against the start of the code's first period and
     * the end of its last period, using the same timetable as countClassTime.
     */
    public static boolean isHavingClass(String time){
        ArrayList<Integer> whichClass = TimeHelper.parseTime(time);
        String firstClassTime = getFirstClassTimeStart(whichClass.get(1));
        String lastClassTime = getLastClassTimeEnd(whichClass.get(whichClass.size()-1));

        //当前时间
        long currentTime = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        // The zone is fixed to GMT+8 rather than the device default, so the hour compared below
        // does not depend on the phone's zone setting.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        calendar.setTimeInMillis(currentTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        //上课
        assert firstClassTime != null;
        String[] classTimeStart = firstClassTime.split(":");
        assert lastClassTime != null;
        String[] classTimeEnd = lastClassTime.split(":");
        int classStartHour = Integer.parseInt(classTimeStart[0]);
        int classEndHour = Integer.parseInt(classTimeEnd[0]);
        int classStartMinute = Integer.parseInt(classTimeStart[1]);
        int classEndMinute = Integer.parseInt(classTimeEnd[1]);

        boolean mResult;

        // Three cases give true: an hour strictly between the start and end hours, the start hour
        // at or after the start minute, or the end hour at or before the end minute. For
        // 9:45~11:20, 10:05 matches the first, 9:50 the second and 11:15 the third, while 9:30 and
        // 11:25 match none.
        if(hour>classStartHour && hour<classEndHour){
            mResult = true;
        }else if(hour==classStartHour && minute>=classStartMinute){
            mResult = true;
        }else if(hour==classEndHour && minute<=classEndMinute){
            mResult = true;
        }else{
            mResult = false;
        }
        return mResult;
    }


    /**
     * Returns the start time of period 1 to 13, or null for any other number.
     */
    private static String getFirstClassTimeStart(int firstClass) {
        String s;
        switch (firstClass){
            case 1:
                s = CLASSONE;
                break;
            case 2:
                s = CLASSTWO;
                break;
            case 3:
                s = CLASSTHREE;
                break;
            case 4:
                s = CLASSFOUR;
                break;
            case 5:
                s = CLASSFIVE;
                break;
            case 6:
                s = CLASSSIX;
                break;
            case 7:
                s = CLASSSEVEN;
                break;
            case 8:
                s = CLASSEIGHT;
                break;
            case 9:
                s = CLASSNINE;
                break;
            case 10:
                s = CLASSTEN;
                break;
            case 11:
                s = CLASSELEVEN;
                break;
            case 12:
                s = CLASSTWELVE;
                break;
            case 13:
                s = CLASSTHIRTEEN;
                break;
            default:
                s = null;
        }
        return s;
    }

    /**
     * Returns the end time of period 1 to 13, or null otherwise; callers pass the last period in
     * the parsed list.
     */
    private static String getLastClassTimeEnd(int lastClass) {
        String s;
        switch (lastClass){
            case 1:
                s = CLASSONEEND;
                break;
            case 2:
                s = CLASSTWOEND;
                break;
            case 3:
                s = CLASSTHREEEND;
                break;
            case 4:
                s = CLASSFOUREND;
                break;
            case 5:
                s = CLASSFIVEEND;
                break;
            case 6:
                s = CLASSSIXEND;
                break;
            case 7:
                s = CLASSSEVENEND;
                break;
            case 8:
                s = CLASSEIGHTEND;
                break;
            case 9:
                s = CLASSNINEEND;
                break;
            case 10:
                s = CLASSTENEND;
                break;
            case 11:
                s = CLASSELEVENEND;
                break;
            case 12:
                s = CLASSTWELVEEND;
                break;
            case 13:
                s = CLASSTHIRTEENEND;
                break;
            default:
                s = null;
        }
        return s;
    }

    /**
     * 用于课程排序的权值函数
     */
    public static int getClassWeight(ArrayList<Integer> whichClass){
        // The weight is the first period number, so a lesson starting in period 3 sorts before one
        // starting in period 6 in TodayClassHelper's sort.
        return whichClass.get(1);
    }

    /**
     * Returns 0 for Sunday through 6 for Saturday in GMT+8, the scale the first digit of a time
     * code is compared against.
     */
    static int getCurrentWeekDay(){
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        //因为Java中默认星期天的index为 1
        return c.get(Calendar.DAY_OF_WEEK)-1;

    }
}
