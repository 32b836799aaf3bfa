/*
 * Declares a persistent key-value store whose values are grouped under a type string. Each of
 * boolean, int, long, float and String has a getter that takes a fallback default and a matching
 * setter. Whole groups can also be removed, tested for emptiness or read out as a map.
 */
package com.netease.newsreader.framework.config;

import java.util.Map;

/**
 * 配置类，用于保存一些需要持久化的数据，如用户设置、token等
 **/

public interface IConfig {
    /**
     * 获取用户设置
     *
     * @param type 配置类型
     * @param key  key
     * @return 设置的配置值
     */
    boolean getValue(String type, String key, boolean defValue);

    void setValue(String type, String key, boolean isTrue);

    int getValue(String type, String key, int defValue);

    void setValue(String type, String key, int value);

    long getValue(String type, String key, long defValue);

    void setValue(String type, String key, long value);

    float getValue(String type, String key, float defValue);

    void setValue(String type, String key, float value);

    String getValue(String type, String key, String defValue);

    void setValue(String type, String key, String value);

    void removeGroup(String type);

    void unsetValue(String type, String key);

    boolean isEmpty(String type);
    
    Map<String, ?> getAll(String type);
}
