/*
 * Turns the INI file's string flags into booleans for HTTPS and galaxy logging, and lets callers
 * write the galaxy-log flag.
 */
package com.netease.newsreader.framework.config.iniconfig;

public class IniConfigManager {
    /**
     * The local config file lies on shared storage, so it may switch HTTPS on but never off.
     */
    public static boolean isHttpsEnabled(boolean defaultValue) {
        // With defaultValue true the file is not read at all; with false, the result is true only
        // if the debug switch is open and the https key reads true.
        return defaultValue || IniConfigConstants.TRUE.equals(IniConfigController.getLocalConfig(IniConfigConstants.SECTION_HTTPS,
                IniConfigConstants.KEY_HTTPS_ENABLED, String.valueOf(defaultValue)));
    }

    public static boolean isGalaxyLogEnabled(boolean defaultValue) {
        // A stored false turns galaxy logging off even when defaultValue is true, provided the
        // debug switch is open.
        return IniConfigConstants.TRUE.equals(IniConfigController.getLocalConfig(IniConfigConstants.SECTION_GALAXY_LOG,
                IniConfigConstants.KEY_GALAXY_LOG_ENABLED, String.valueOf(defaultValue)));
    }

    public static boolean setGalaxyLogEnabled(boolean enabled) {
        return IniConfigController.addLocalConfig(IniConfigConstants.SECTION_GALAXY_LOG,
                IniConfigConstants.KEY_GALAXY_LOG_ENABLED,
                enabled ? IniConfigConstants.TRUE : IniConfigConstants.FALSE);
    }
}
