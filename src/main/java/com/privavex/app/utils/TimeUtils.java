/*
 * Time helpers: the current Unix time in seconds, and a short two-field rendering of a duration.
 */
package com.privavex.app.utils;

public class TimeUtils {

    public static String currentTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * time is in seconds, and the two largest non-zero units are shown. For example, 3725 gives
     * 01:02 (hours:minutes), 90061 gives 1:01 (days, unpadded, then hours), and 45 gives 00:45.
     */
    public static String dealTime(long time) {
        long day = time / 86400;//天
        long hour = (time % 86400) / 3600;//小时
        long minute = ((time % 86400) % 3600) / 60;//分钟
        long sec = ((time % 86400) % 3600) % 60;//秒
        String days = String.valueOf(day);
        String hours = timeStrFormat(String.valueOf(hour));
        String mins = timeStrFormat(String.valueOf(minute));
        String second = timeStrFormat(String.valueOf(sec));
        String timeStr = "";
        if (day >= 1) {
            timeStr = days + ":" + hours;
        } else {
            if (hour >= 1) {
                timeStr = hours + ":" + mins;
            } else {
                if (minute >= 1) {
                    timeStr = mins + ":" + second;
                } else {
                    timeStr = "00:" + second;
                }

            }
        }
        return timeStr;
    }

    /**
     * Only single-character strings get a leading zero; longer ones come back unchanged.
     */
    public static String timeStrFormat(String str) {
        switch (str.length()) {
            case 1:
                str = "0" + str;
                break;
        }
        return str;
    }


}
