/*
 * Carries one event's data as a map from keys to objects, with typed getters that cast the stored
 * value and fall back to zero, false or null when the key is absent. Two reserved keys hold a
 * single default object and a JSON result string. Instances are cleared and reused through the
 * data-set pool.
 */
package com.netease.newsreader.framework.event;

import java.util.HashMap;

public class NRDataSet {
    private final String TAG = "NRDataSet";
    private final String DEFAULT_OBJ_KEY = "nr_data_set_default_obj";
    private final String JSON_RESULT_KEY = "nr_data_set_json_result";


    /**
     * Keys may be any object, but every getter looks up by String, so a value put under a
     * non-String key such as an Integer is only reachable through contains.
     */
    private HashMap<Object, Object> dataList = new HashMap<Object, Object>();


    /**
     * 保存动作，分为对象和值以及key和obj几项
     */
    public void put(Object key, Object obj) {
        dataList.put (key, obj);
    }


    /**
     * 判断某个Key是否存在
     */
    public boolean contains(Object key) {
        return dataList.containsKey (key);
    }

    /**
     * 获得数据的动作
     */
    public Object get(String key) {
        return dataList.get(key);
    }

    /**
     * 初始化操作和回收操作
     */
    public void recycle() {
        // Clears every entry, including the default object and JSON result, so a pooled set starts
        // empty.
        dataList.clear ();
    }


    /**
     * 保存默认的唯一实例
     */
    public void putObj(Object obj) {
        dataList.put (DEFAULT_OBJ_KEY, obj);
    }

    /**
     * 获得默认的唯一实例
     */
    public <T> T getObj(Class<T> cls) {
        // Returns whatever was stored by putObj; cls only fixes the return type and is not
        // checked.
        return get(cls, DEFAULT_OBJ_KEY);
    }

    /**
     * 获得josn string的结果
     * @return
     */
    public String getJsonResult() {
        return get(String.class, JSON_RESULT_KEY);
    }

    /**
     * 存放josn string的结果
     * @param obj
     */
    public void putJsonResult(String obj) {
        dataList.put (JSON_RESULT_KEY, obj);
    }

    /**
     * 获得指定key的值
     *
     * @param cls
     * @param key
     * @param <T>
     * @return
     */
    public <T> T get(Class<T> cls, String key) {
        // The cast is unchecked, so a wrong type surfaces at the caller: getInt on a key holding
        // the String "5" throws ClassCastException when the value is assigned to an Integer.
        return (T) dataList.get (key);
    }

    /**
     * 获得String对象
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        String value = get (String.class, key);
        return value == null ? null : value;
    }

    /**
     * 获得int
     *
     * @param key
     * @return
     */
    public int getInt(String key) {
        Integer value = get (Integer.class, key);
        // A missing key and a stored null both give 0, which cannot be told apart from a stored 0;
        // the overload with a default avoids this.
        return value == null ? 0 : value;
    }

    /**
     * 获得带default的int
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public int getInt(String key, int defaultValue) {
        Integer value = get (Integer.class, key);
        return (value != null) ? value : defaultValue;
    }

    /**
     * 获得float
     *
     * @param key
     * @return
     */
    public float getFloat(String key) {
        Float value = get (Float.class, key);
        return value == null ? 0 : value;
    }

    /**
     * 获得带default的float
     *
     * @param key
     * @param defaultValue
     * @return
     */
    public float getFloat(String key, float defaultValue) {
        Float value = get (Float.class, key);
        return (value != null) ? value : defaultValue;
    }

    /**
     * 获得long
     *
     * @param key
     * @return
     */
    public long getLong(String key) {
        Long value = get (Long.class, key);
        return value == null ? 0 : value;
    }

    /**
     * 获得boolean
     *
     * @param key
     * @return
     */
    public boolean getBoolean(String key) {
        Boolean value = get (Boolean.class, key);
        return value == null ? false : value;
    }

    /**
     * 获得String数组
     *
     * @param key
     * @return
     */
    public String[] getStringArray(String key) {
        String[] value = get (String[].class, key);
        return value == null ? null : value;
    }

    @Override
    public String toString() {
        return dataList.toString();
    }
}
