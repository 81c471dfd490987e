/*
 * Converts between counts of seconds or milliseconds and clock strings, and formats and parses
 * dates with SimpleDateFormat in the default locale and time zone. It also builds today's Chinese
 * date-and-weekday label. The change overloads choose their output by argument type: an int is
 * seconds and gives hh:mm:ss or mm:ss, and a long is milliseconds and adds a two-digit hundredths
 * field. The parsing helpers split colon-separated strings or parse dates, and stringToLong
 * returns 0 when a date can't be read. Every method is static and builds its own formatter per
 * call, so no state is shared.
 */
package com.pd.timer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换辅助类
 */

public class TimeUtil {
    /**
     * 获取今日时间（格式：XXXX年X月X日 星期X）
     *
     * @return
     */
    public static String getDayOfYear() {
        String dayOfWeek = getDayOfWeek(Calendar.getInstance());
        String yMd = getDay(new Date(), "yyyy年MM月dd日 ");
        return yMd + dayOfWeek;
    }

    public static String getDay(Date date, String pattern) {
        // An invalid pattern makes SimpleDateFormat throw, and the catch turns that into null.
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    private static String getDayOfWeek(Calendar calendar) {
        int daysOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        String strDaysOfWeek = null;
        switch (daysOfWeek) {
            case Calendar.SUNDAY:
                strDaysOfWeek = "星期天";
                break;
            case Calendar.MONDAY:
                strDaysOfWeek = "星期一";
                break;
            case Calendar.TUESDAY:
                strDaysOfWeek = "星期二";
                break;
            case Calendar.WEDNESDAY:
                strDaysOfWeek = "星期三";
                break;
            case Calendar.THURSDAY:
                strDaysOfWeek = "星期四";
                break;
            case Calendar.FRIDAY:
                strDaysOfWeek = "星期五";
                break;
            case Calendar.SATURDAY:
                strDaysOfWeek = "星期六";
                break;
        }
        return strDaysOfWeek;
    }

    /**
     * 将 00:00:00格式的时间转成秒
     *
     * @param str
     * @return
     */
    public static long formatTurnSecond(String str) {
        // Expects exactly hh:mm:ss: "01:02:05" gives 3600 + 120 + 5 = 3725. A missing colon makes
        // indexOf return -1 and substring throw, and a non-numeric part throws
        // NumberFormatException.
        int i = str.indexOf(":");
        int j = str.indexOf(":", i + 1);
        String strHour = str.substring(0, i);
        String strMin = str.substring(i + 1, j);
        String strSec = str.substring(j + 1);
        return Integer.parseInt(strHour) * 60 * 60 + Integer.parseInt(strMin) * 60 + Integer.parseInt(strSec);
    }

    /**
     * 将 00:00格式的时间转成秒
     *
     * @param str
     * @return
     */
    public static long formatTurnSecond2(String str) {
        // Expects mm:ss: "02:05" gives 125. Minutes above 59 are accepted, so "90:00" gives 5400.
        int i = str.indexOf(":");
        String strMin = str.substring(0, i);
        String strSec = str.substring(i + 1, str.length());
        return Integer.parseInt(strMin) * 60 + Integer.parseInt(strSec);
    }


    /**
     * 将秒转换成 xx:xx:xx 或 xx:xx
     *
     * @param seconds
     * @param isAlwaysHour 是否一直显示 时数
     * @return
     */
    public static String change(int seconds, boolean isAlwaysHour) {

        int hour = 0;
        int minute = 0;
        int second = 0;

        // Input is seconds. For example, 3725 gives hour 1, temp 125, minute 2
        // and second 5, so "01:02:05". Without isAlwaysHour, times under an hour drop the hour
        // field: 125 gives "02:05".
        int temp = seconds % 3600;
        if (seconds > 3600) {
            hour = seconds / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    minute = temp / 60;
                    temp = temp % 60;
                    if (temp != 0) {
                        second = temp;
                    }
                } else {
                    second = temp;
                }
            }
        } else {
            minute = seconds / 60;
            second = seconds % 60;
        }

        if (isAlwaysHour) {
            return ((hour < 10 ? "0" + hour : hour)) + ":" +
                    (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second) + "";
        } else {
            return (hour == 0 ? "" : ((hour < 10 ? "0" + hour : hour) + ":")) +
                    (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second) + "";
        }
    }


    /**
     * 将秒转换成 xx:xx:xx 或 xx:xx
     *
     * @param seconds
     * @return
     */
    public static String change(int seconds) {
        return change(seconds, false);
    }

    /**
     * 将毫米秒转换为[xx:xx:xx:xx]
     *
     * @param millisecond
     * @return
     */
    public static String change(long millisecond) {
        int hour = 0;
        int minute = 0;
        int second = 0;
        int msec = 0;
        // temp is the remainder within the current hour, in milliseconds. For example, 3,723,450
        // ms gives hour 1 and temp 123,450, then minute 2, second 3 and msec 450. That prints as
        // "01:02:03:45", because the last field is hundredths (msec / 10).
        int temp = (int) (millisecond % (60 * 60 * 1000));

        if (millisecond >= 60 * 60 * 1000) {//大于等于1小时
            hour = (int) (millisecond / (60 * 60 * 1000));
            if (temp != 0) {
                if (temp >= 60 * 1000) {
                    minute = temp / (60 * 1000);
                    if (temp % (60 * 1000) != 0) {
                        second = temp % (60 * 1000) / 1000;
                        msec = temp % 1000;
                    } else {
                        msec = 0;
                    }
                } else {
                    second = temp / 1000;
                    msec = temp % 1000;
                }
            }
        } else {
            // Under an hour: 65,250 ms gives minute 1 and temp 65,250. The first second value is
            // 65, which the % 60 reduces to 5, and msec is 250, so the output is "01:05:25" with
            // no hour field.
            minute = (int) (millisecond / (60 * 1000));
            if (millisecond % (60 * 1000) != 0) {
                if (temp >= 1000) {
                    second = temp / 1000;

                    if (second > 60) {
                        second = second % 60;
                    }
                    if (temp % 1000 != 0) {
                        msec = temp % 1000;
                    }
                } else {
                    msec = temp;
                }
            }

        }

        // Each field is padded to two digits. A minute or second of exactly 60 prints as 00, which
        // covers input such as 60,500 ms, where second stays 60 and the output is "01:00:50".
        // Hundredths below 10 get a leading 0: msec 50 gives "05".
        return (hour == 0 ? "" : ((hour < 10 ? "0" + hour : hour) + ":")) +
                (minute == 00 ? "00" : (minute < 10 ? "0" + minute : minute == 60 ? "00" : minute)) + ":" +
                (second == 0 ? "00" : (second < 10 ? "0" + second : second == 60 ? "00" : second)) + ":" +
                (msec < 100 ? ("0" + msec / 10) : msec / 10);
    }


    /**
     * 将秒数转成 00:00:00
     *
     * @param totalS
     * @return
     */
    public static String formatLongToTimeStr(Long totalS) {
        // Splits the seconds by division: 3725 gives 1, 2 and 5, so "01:02:05", and the hour field
        // is dropped under an hour. A negative part prints as 0 after the leading zero, so -5
        // gives "00:00".
        Long hour = totalS / 60 / 60;
        Long minute = totalS / 60 % 60;
        Long second = totalS % 60;
        System.out.println("还剩" + hour + "小时" + minute + "分钟" + second + "秒");
        return (hour == 0 ? "" : ((hour < 10 ? "0" + (hour < 0 ? 0 : hour) : hour) + ":")) +
                (minute < 10 ? "0" + (minute < 0 ? 0 : minute) : minute) + ":" +
                (second < 10 ? "0" + (second < 0 ? 0 : second) : second);
    }

    /**
     * 格式化时间（带单位）
     *
     * @param seconds
     * @return
     */
    public static String formatLongToTimeStrWithUnit(int seconds) {
        // 125 gives "2分钟5秒". Under a minute only the seconds show: 45 gives "45秒", and 0 gives
        // "0秒".
        long minute = seconds / 60;
        long second = seconds % 60;
        return (minute == 0 ? "" : (minute + "分钟")) +
                (second + "秒");
    }


    /**
     * 将毫米秒转换成天数
     *
     * @param msec
     * @return
     */
    public static int formatLong2Day(long msec) {
        // Counts whole days by truncation, with one day being 86,400,000 ms, which fits in an int.
        // 1.5 days gives 1, and negative input is clamped to 0.
        int time = (int) (msec / (24 * 60 * 60 * 1000));
        return Math.max(time, 0);
    }

    /**
     * 将yyyy-MM-dd的时间格式转成毫秒
     *
     * @param dateStr
     * @param fmt
     * @return
     */
    public static long stringToLong(String dateStr, String fmt) {
        try {
            Date d = stringToDate(dateStr, fmt);
            // A null date and a ParseException both end in a return value of 0.
            if (d == null)
                return 0;
            else {
                return dateToLong(d);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static Date stringToDate(String dateStr, String fmt) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(fmt);
        return format.parse(dateStr);
    }


    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 格式化毫米秒为yyyy-MM-dd
     *
     * @param timeStamp 毫米秒
     * @return
     */
    public static String formatLong2yyyyMMdd(long timeStamp) {
        // Formats in the device's default time zone, so the same timestamp can give different
        // dates on devices in different zones.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date(timeStamp));
    }


}
