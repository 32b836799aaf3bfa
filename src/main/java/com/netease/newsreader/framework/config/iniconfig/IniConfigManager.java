package com.netease.newsreader.framework.config.iniconfig;

public class IniConfigManager {
    public static boolean isHttpsEnabled(boolean defaultValue) {
        return IniConfigConstants.TRUE.equals(IniConfigController.getLocalConfig(IniConfigConstants.SECTION_HTTPS,
                IniConfigConstants.KEY_HTTPS_ENABLED, String.valueOf(defaultValue)));
    }

    public static boolean isGalaxyLogEnabled(boolean defaultValue) {
        return IniConfigConstants.TRUE.equals(IniConfigController.getLocalConfig(IniConfigConstants.SECTION_GALAXY_LOG,
                IniConfigConstants.KEY_GALAXY_LOG_ENABLED, String.valueOf(defaultValue)));
    }

    public static boolean setGalaxyLogEnabled(boolean enabled) {
        return IniConfigController.addLocalConfig(IniConfigConstants.SECTION_GALAXY_LOG,
                IniConfigConstants.KEY_GALAXY_LOG_ENABLED,
                enabled ? IniConfigConstants.TRUE : IniConfigConstants.FALSE);
    }
}
