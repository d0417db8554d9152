/*
 * Turns elapsed time into a day count and into clock-style strings. dateDiff splits a millisecond
 * difference into days, hours, minutes and seconds, prints them, and returns the whole days;
 * secToTime formats a count of seconds as MM:SS under an hour or HH:MM:SS otherwise, using
 * unitFormat for two-digit padding.
 */
package com.galverel.android.framework.utils;

public class TimeUtil {

    /**
     * @description 时间的差两转多少天，多少小时，多少分钟，多少秒
     * @param dateNow
     * @param dateOld
     */
    public static long dateDiff(long dateNow, long dateOld) {
        long day = 0;
        long diff;
        long sec = 0;
        long min = 0;
        long hour = 0;
        try {
            // Inputs are milliseconds; a negative difference gives negative parts, since Java
            // integer division truncates toward zero.
            diff = dateNow - dateOld;
            sec = diff / 1000 % 60;
            min = diff / (60 * 1000) % 60;
            hour = diff / (60 * 60 * 1000) % 24;
            // Example: diff 90,061,000 ms gives 1 day, 1 hour, 1 minute, 1 second and returns 1.
            day = diff / (24 * 60 * 60 * 1000);
            System.out.print("两个时间相差：");
            System.out.print(day + " 天, ");
            System.out.print(hour + " 小时, ");
            System.out.print(min + " 分钟, ");
            System.out.print(sec + " 秒.");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * @description 将键值为 秒 的类型转换为 00:00:00格式，如果超过100个小时就会变成99:59:59
     * @param time
     * @return
     */
    public static String secToTime(long time) {
        String timeStr = null;
        long hour = 0;
        long minute = 0;
        long second = 0;
        if (time <= 0)
            return "00:00";
        else {
            // Under an hour the hour field is left out: 125 gives minute 2, second 5 and "02:05".
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                // Example 3725: minute 62, hour 1, minute 2, second 5 gives "01:02:05"; from
                // 360,000 seconds on, hour reaches 100 and the value is capped.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * @description 不足两位补0
     * @param i
     * @return
     */
    public static String unitFormat(long i) {
        String retStr = null;
        // Only 0 to 9 get a leading zero; negatives stay as they are and values of 100 or more
        // print with three digits.
        if (i >= 0 && i < 10)
            retStr = "0" + Long.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }
}
