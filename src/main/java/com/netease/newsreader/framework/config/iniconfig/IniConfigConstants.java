/*
 * Names the local INI file on external storage, plus the sections, keys and boolean spellings that
 * the INI controller reads and writes.
 */
package com.netease.newsreader.framework.config.iniconfig;

import android.os.Environment;

class IniConfigConstants {
    static final String LOCAL_CONFIG_FILE_PATH = Environment.getExternalStorageDirectory() + "/netease/local_config/";

    static final String LOCAL_CONFIG_FILE_NAME = "ini_config";

    static final String KEY_DEBUG_SWITCH_OPEN = "open";
    /**
     * The HTTPS and galaxy-log keys use the same text; they stay apart only because they live in
     * different sections.
     */
    static final String KEY_HTTPS_ENABLED = "enabled";
    static final String KEY_GALAXY_LOG_ENABLED = "enabled";

    static final String SECTION_HTTPS = "https";
    static final String SECTION_DEBUG_SWITCH = "debug";
    static final String SECTION_GALAXY_LOG = "galaxy_log";

    static final String TRUE = "true";
    static final String FALSE = "false";
}
