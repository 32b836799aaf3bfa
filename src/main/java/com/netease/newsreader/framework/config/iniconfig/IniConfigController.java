/*
 * Reads and writes single string values in an INI file on external storage, and gates every value
 * read behind a debug switch kept in the same file. A read returns the file's value only while the
 * debug section's open key holds true. A write first sets that switch, so the written value
 * becomes visible to later reads. Each file access is wrapped so that any thrown Throwable is
 * logged and turned into the caller's default or false.
 */
package com.netease.newsreader.framework.config.iniconfig;

import android.text.TextUtils;

import com.netease.newsreader.framework.log.NeteaseLog;

import java.io.File;

class IniConfigController {
    public static final String TAG = "IniConfigController";

    /**
     * While the debug switch is off, the file's value is ignored and defaultValue is returned as
     * given.
     */
    static String getLocalConfig(String sectionName, String keyName, String defaultValue) {
        return isLocalDebugOpen() ? readIniValue(sectionName, keyName, defaultValue) : defaultValue;
    }

    /**
     * Short-circuits: if turning the switch on fails, the requested value is not written and false
     * is returned.
     */
    static boolean addLocalConfig(String sectionName, String keyName, String value) {
        return addLocalDebugConfig() && addIniValue(sectionName, keyName, value);
    }

    private static boolean isLocalDebugOpen() {
        return IniConfigConstants.TRUE.equals(
                readIniValue(IniConfigConstants.SECTION_DEBUG_SWITCH,
                        IniConfigConstants.KEY_DEBUG_SWITCH_OPEN,
                        IniConfigConstants.FALSE));
    }

    private static boolean addLocalDebugConfig() {
        return addIniValue(IniConfigConstants.SECTION_DEBUG_SWITCH,
                IniConfigConstants.KEY_DEBUG_SWITCH_OPEN,
                IniConfigConstants.TRUE);
    }

    /**
     * Returns defaultValue for an empty or null section or key, a missing file, or any failure
     * while loading. The file is loaded afresh on every call, so each read sees edits made since
     * the last one.
     */
    private static String readIniValue(final String section, final String key, final String defaultValue) {
        String value = defaultValue;

        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(key)) {
            value = safeExecute(new Action<String>() {
                @Override
                public String execute() throws Throwable {
                    String tempValue;

                    File file = new File(IniConfigConstants.LOCAL_CONFIG_FILE_PATH, IniConfigConstants.LOCAL_CONFIG_FILE_NAME);
                    if (!file.exists()) {
                        tempValue = defaultValue;
                    } else {
                        IniEditor iniEditor = new IniEditor();
                        iniEditor.load(file);
                        tempValue = iniEditor.get(section, key, defaultValue);
                    }

                    return tempValue;
                }
            }, defaultValue);
        }

        return value;
    }

    private static boolean addIniValue(final String section, final String key, final String value) {
        boolean isSuccess = false;

        if (!TextUtils.isEmpty(section) && !TextUtils.isEmpty(key)) {

            // Reading with a null default tells a missing key apart from a stored value, so
            // rewriting the same value skips the file and still reports success.
            String originValue = readIniValue(section, key, null);

            if (originValue != null && originValue.equals(value)) {
                isSuccess = true;
            } else {
                isSuccess = safeExecute(new Action<Boolean>() {
                    @Override
                    public Boolean execute() throws Throwable {
                        boolean result = true;

                        File file = new File(IniConfigConstants.LOCAL_CONFIG_FILE_PATH,
                                IniConfigConstants.LOCAL_CONFIG_FILE_NAME);
                        // result starts true, so an existing file goes straight to loading; if
                        // mkdirs fails, createNewFile is not tried and false is returned.
                        if (!file.exists()) {
                            if (!file.getParentFile().exists()) {
                                result = file.getParentFile().mkdirs();
                            }

                            if (result) {
                                result = file.createNewFile();
                            }
                        }

                        if (!result) {
                            NeteaseLog.w(TAG, "IniConfigController make file fail");
                        } else {
                            IniEditor iniEditor = new IniEditor();
                            iniEditor.load(file);

                            // A section that already exists keeps result true; only a failed
                            // addSection stops the write.
                            if (!iniEditor.hasSection(section)) {
                                result = iniEditor.addSection(section);
                            }

                            if (!result) {
                                NeteaseLog.w(TAG, "IniConfigController add section fail");
                            } else {
                                iniEditor.set(section, key, value);
                                iniEditor.save(file);
                            }
                        }

                        return result;
                    }
                }, false);

            }

        }

        return isSuccess;
    }


    /**
     * A null action yields defaultResult. Because Throwable is caught, Errors as well as
     * exceptions fall back to the default after being logged.
     */
    private static <Result> Result safeExecute(Action<Result> action, Result defaultResult) {
        Result result = defaultResult;
        try {
            if (action != null) {
                result = action.execute();
            }
        } catch (Throwable e) {
            NeteaseLog.w(TAG, "IniConfigController exception/error");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Lets readIniValue and addIniValue hand their file work to safeExecute with a typed result.
     */
    private interface Action<Result> {
        Result execute() throws Throwable;
    }
}
