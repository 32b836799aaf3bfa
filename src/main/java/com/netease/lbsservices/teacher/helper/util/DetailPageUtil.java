/*
 * Formats lesson times for detail pages and dialogs. Each method parses the start as "yyyy-MM-dd
 * HH:mm:ss" in the default time zone and then reformats pieces of it. Where an end time is needed,
 * it is the start's epoch milliseconds plus durationInt times CConstant.TIME_ONE_MINUTE. A string
 * that fails to parse prints its stack trace and yields "", or false from isChatRoomEnter.
 * getWeekOfDate supplies the weekday name used by the month-day labels.
 */
package com.netease.lbsservices.teacher.helper.util;

import com.netease.lbsservices.teacher.common.constant.CConstant;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DetailPageUtil {

    /**
     * Status suffix table indexed by the status argument, where only index 3 has text. A status
     * outside 0..4 throws ArrayIndexOutOfBoundsException, which the ParseException handler does
     * not catch.
     */
    private static String[] arrayStatus = {"", "", "", "已结束", ""};

    /**
     * @param timeStampStr 开始时间
     * @return 生成 04-01(周五) 12:00-13:00
     */
    public static String lessonSubDescription(String timeStampStr, int durationInt, int status) {

        // Unlike the javadoc sample, three spaces follow the weekday and another three follow the
        // end time. The status suffix is appended even when empty, so most statuses leave trailing
        // spaces.
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            long startTime = date.getTime();
            //格式化各部分时间，结束时间要根据持续时间进行计算
            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM-dd", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForMonth.format(date)).append("(")
                    .append(getWeekOfDate(date)).append(")   ")
                    .append(dateForStart.format(date)).append("-");
            //计算结束时间
            long endtime = startTime + durationInt * CConstant.TIME_ONE_MINUTE;
            SimpleDateFormat dateForEnd = new SimpleDateFormat("HH:mm");
            date = new Date(endtime);
            retStr.append(dateForEnd.format(date)).append("   ").append(arrayStatus[status]);
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Produces "上课时间: ", then month and day followed directly by the start clock with no space, a
     * dash, the end clock, three spaces and the status suffix. The status must stay within 0..4 as
     * in lessonSubDescription.
     */
    public static String getDialogMainDescription(String timeStampStr, int durationInt, int status) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            long startTime = date.getTime();
            //格式化各部分时间，结束时间要根据持续时间进行计算
            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append("上课时间: ")
                    .append(dateForMonth.format(date))
                    .append(dateForStart.format(date)).append("-");
            //计算结束时间
            long endtime = startTime + durationInt * CConstant.TIME_ONE_MINUTE;
            SimpleDateFormat dateForEnd = new SimpleDateFormat("HH:mm");
            date = new Date(endtime);
            retStr.append(dateForEnd.format(date)).append("   ").append(arrayStatus[status]);
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds exactly the same string as getDialogMainDescription from the same arguments.
     */
    public static String getDialogSubDescription(String timeStampStr, int durationInt, int status) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            long startTime = date.getTime();
            //格式化各部分时间，结束时间要根据持续时间进行计算
            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM月dd日", Locale.getDefault());
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append("上课时间: ")
                    .append(dateForMonth.format(date))
                    .append(dateForStart.format(date)).append("-");
            //计算结束时间
            long endtime = startTime + durationInt * CConstant.TIME_ONE_MINUTE;
            SimpleDateFormat dateForEnd = new SimpleDateFormat("HH:mm");
            date = new Date(endtime);
            retStr.append(dateForEnd.format(date)).append("   ").append(arrayStatus[status]);
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the array;
     * Friday is 6, giving index 5 and "周五". The Calendar uses the default time zone, matching the
     * parse.
     */
    public static String getWeekOfDate(Date date) {
        String[] weekDaysName = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int intWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekDaysName[intWeek];
    }

    /**
     * 获取开始的时间
     */
    public static String getStartTimeClock(String timeStampStr) {
        // Returns only the start's clock time, such as "12:00", dropping the date.
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForStart.format(date));
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives the same start-end range as the other methods but without date or status, such as
     * "12:00-13:00" for a noon start with duration 60. Because it reads no status index, it cannot
     * throw on one.
     */
    public static String getDurationDescription(String timeStampStr, int durationInt) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            long startTime = date.getTime();
            //格式化各部分时间，结束时间要根据持续时间进行计算
            SimpleDateFormat dateForStart = new SimpleDateFormat("HH:mm", Locale.getDefault());
            retStr.append(dateForStart.format(date)).append("-");
            //计算结束时间
            long endtime = startTime + durationInt * CConstant.TIME_ONE_MINUTE;
            SimpleDateFormat dateForEnd = new SimpleDateFormat("HH:mm");
            date = new Date(endtime);
            retStr.append(dateForEnd.format(date));
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Gives "MM-dd (weekday)" with a space before the parenthesis, unlike the format in
     * lessonSubDescription.
     */
    public static String getLabelDescription(String timeStampStr) {
        StringBuilder retStr = new StringBuilder();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = simpleDateFormat.parse(timeStampStr);
            //格式化日期和星期
            SimpleDateFormat dateForMonth = new SimpleDateFormat("MM-dd", Locale.getDefault());
            retStr.append(dateForMonth.format(date)).append(" (")
                    .append(getWeekOfDate(date)).append(")");
            return retStr.toString();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns true once the start is at most 30 minutes after currentTimeStamp, which also holds
     * for every start already past. A start 45 minutes ahead gives false, while 30 minutes ahead
     * gives true. currentTimeStamp must be epoch milliseconds to compare with Date.getTime, and
     * unparseable input gives false.
     */
    public static boolean isChatRoomEnter(long currentTimeStamp, String timeStampStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = simpleDateFormat.parse(timeStampStr);
            long startTime = date.getTime();
            if (startTime - currentTimeStamp <= (30 * CConstant.TIME_ONE_MINUTE)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
