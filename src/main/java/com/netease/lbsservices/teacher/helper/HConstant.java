/*
 * Holds app-wide constants: a phone-number pattern, a product key, the preference key names that
 * RunTimeDataManager reads and writes through SharedPreferenceUtil, build and test flags, and data
 * directory paths under one root folder.
 */
package com.netease.lbsservices.teacher.helper;

import com.netease.lbsservices.teacher.application.BuildConfig;

/**
 * Some helper
 */
public class HConstant {
    //for string match
    public final static String PHONE_MATCH_REGULAR = "[1][358]\\d{9}";                 //for match rule
    public final static String PRODUCT_KEY = "haolinghaoke";                           //product key
    public final static String AVATAR = "avatar";                                      //for avatar

    //for sharedData
    public static String KEY_HAS_GRADE_SELECT = "grade_select";
    /**
     * The grade value and grade index keys are written as a pair by
     * RunTimeDataManager.saveGradeOption. The server_index key holds the chosen EnvConfig server
     * and is read with -1 as the default when unset.
     */
    public static String KEY_GRADE_VALUE = "grade_value";
    public static String KEY_GRADE_INDEX = "grade_index";
    public static String KEY_UUID_VALUE = "uuid_value";
    public static String KEY_SERVER_INDEX_VALUE = "server_index";

    public final static boolean DEBUG = BuildConfig.DEBUG;
    public final static boolean STRICT = false;
    public final static boolean TEST = false;

    //for some constant value
    public static final class Path {
        public static final String DATA_DIR = "/NBApp";                                //数据统一存放目录
        /**
         * Built from DATA_DIR by concatenation, so LOG_DIR is "/NBApp/log" and TEMP_DIR is
         * "/NBApp/temp"; changing DATA_DIR moves both.
         */
        public static final String LOG_DIR = DATA_DIR + "/log";                        //Log统一存放目录
        public static final String TEMP_DIR = DATA_DIR + "/temp";                      //临时文件存放目录
        public static final String TEMP_FILE = "temp.dat";                             //temp file
        public static final String TEMP2_FILE = "temp2.dat";                           //第二个temp file
    }

}
