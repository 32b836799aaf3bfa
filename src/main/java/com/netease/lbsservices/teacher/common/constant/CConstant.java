/*
 * Holds shared constants; the TIME_ONE_* values are milliseconds built by chaining, so
 * TIME_ONE_DAY is 1000 × 60 × 60 × 24 = 86,400,000.
 */
package com.netease.lbsservices.teacher.common.constant;

public class CConstant {

    public static final int INVALIDATE = -1;
    public static final String APP_VERSION_CODE = "1.0";

    public static final long TIME_ONE_SECOND = 1000;
    public static final long TIME_ONE_MINUTE = TIME_ONE_SECOND * 60;
    public static final long TIME_ONE_HOUR = TIME_ONE_MINUTE * 60;
    public static final long TIME_ONE_DAY = TIME_ONE_HOUR * 24;

    /**
     * Plain unit ratios, not milliseconds.
     */
    public static final long TIME_MINUTE_TO_SECOND = 60;
    public static final long TIME_HOUR_TO_MINUTE = 60;
    public static final long TIME_DAY_TO_HOUR = 24;

}
