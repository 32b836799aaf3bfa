/*
 * Keeps per-process app state in one shared instance, reached through getInstance. Tab position,
 * login flag, user info, room id, raw response text and the chosen home address live only in
 * fields and are lost when the process ends. Grade choice, a UUID and the server index are stored
 * through SharedPreferenceUtil under HConstant keys.
 */
package com.netease.lbsservices.teacher.helper.manager;

import com.netease.lbsservices.teacher.helper.HConstant;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;
import com.netease.lbsservices.teacher.helper.util.SharedPreferenceUtil;

/**
 * used to save runtime use data
 */
public class RunTimeDataManager {

    /**
     * Holder idiom: the JVM builds the instance when this nested class is first initialized, which
     * getInstance triggers, giving a single instance without explicit locking.
     */
    public static class InstanceHolder {
        public static final RunTimeDataManager instance = new RunTimeDataManager();
    }

    //for tab fragment
    private int mTabIndex = 0;
    private int mTabScrollX = 0;

    //for keep userInfo
    private TeacherInfoLocalData mUserInfoLocalData;
    /**
     * Raw response text set by saveUserInfo and returned by getLocalData; kept apart from the
     * parsed mUserInfoLocalData.
     */
    private String mResponseText;
    private boolean isLogin = false;
    private String mRoomId;

    /**
     * for home address
     */
    private String mHomeAddress;
    private boolean isHomeAddressSelect;
    private double mLat;
    private double mLon;

    //当前选择的服务器序号，-1 表示线上
    private int mCurrentServerIndex = -1;

    public int getTabScrollX() {
        return mTabScrollX;
    }

    public void setTabScrollX(int mTabScrollX) {
        this.mTabScrollX = mTabScrollX;
    }

    public int getTabIndex() {
        return mTabIndex;
    }

    public void setTabIndex(int mTabIndex) {
        this.mTabIndex = mTabIndex;
    }

    public static RunTimeDataManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns true whatever is stored under KEY_HAS_GRADE_SELECT, so the flag written by
     * saveGradeSelected does not change this result.
     */
    public boolean isGradeSelected() {
        return true;
    }

    public void saveGradeSelected() {
        SharedPreferenceUtil.getInstance().putBoolean(HConstant.KEY_HAS_GRADE_SELECT, true);
    }

    /**
     * Stores the display text and its option index under two keys. getGradeOptionText and
     * getGradeOptionIndex read them back, returning "" and 0 when absent.
     */
    public void saveGradeOption(String text, int optionIndex) {
        SharedPreferenceUtil.getInstance().putString(HConstant.KEY_GRADE_VALUE, text);
        SharedPreferenceUtil.getInstance().putInt(HConstant.KEY_GRADE_INDEX, optionIndex);
    }

    /**
     * Returns "" until saveUUid has stored a value.
     */
    public String getUUid() {
        return SharedPreferenceUtil.getInstance().getString(HConstant.KEY_UUID_VALUE, "");
    }

    public void saveUUid(String uuid) {
        SharedPreferenceUtil.getInstance().putString(HConstant.KEY_UUID_VALUE, uuid);
    }

    public String getGradeOptionText() {
        return SharedPreferenceUtil.getInstance().getString(HConstant.KEY_GRADE_VALUE, "");
    }

    public int getGradeOptionIndex() {
        return SharedPreferenceUtil.getInstance().getInt(HConstant.KEY_GRADE_INDEX, 0);
    }

    public boolean isLogined() {
        return isLogin;
    }

    public void savePassportMem(String mem) {
    }

    //设置登录状态
    public void saveLoginStatus(boolean isLogin, TeacherInfoLocalData data) {
        // The flag and the user info are replaced together, so passing false with null data also
        // clears what getUserInfo returns.
        this.isLogin = isLogin;
        this.mUserInfoLocalData = data;
    }

    public String getPassportMem() {
        return null;
    }

    public String getCurrentRoomId() {
        return mRoomId;
    }

    public void saveRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    public String getLocalData() {
        return mResponseText;
    }

    public void saveUserInfo(String localData) {
        this.mResponseText = localData;
    }

    /**
     * get user information
     *
     * @return
     */
    public TeacherInfoLocalData getUserInfo() {
        return mUserInfoLocalData;
    }

    /**
     * Replaces the user info without touching the login flag, unlike saveLoginStatus.
     */
    public void setUserInfo(TeacherInfoLocalData data) {
        this.mUserInfoLocalData = data;
    }

    public String getUserPhoneNum() {
        return "";
    }

    public String getUserHashId() {
        return "";
    }

    /**
     * change select Address
     */
    public void saveHomeChoose(boolean addressSelect, String address, double lon, double lat) {
        // The parameters come in lon-then-lat order and are stored as given; they are read back by
        // getSelectedLon and getSelectedLat.
        this.isHomeAddressSelect = addressSelect;
        this.mHomeAddress = address;
        this.mLon = lon;
        this.mLat = lat;
    }

    public boolean isHomeAddressSelected() {
        return isHomeAddressSelect;
    }

    public String getSelectedAddress() {
        return mHomeAddress;
    }

    public double getSelectedLon() {
        return mLon;
    }

    public double getSelectedLat() {
        return mLat;
    }

    /**
     * Refreshes the cached field from preferences on each call, so a value saved by
     * setSelectServerIndex survives a restart. Returns -1 when nothing was saved, which EnvConfig
     * treats as the public server.
     */
    public int getSelectServerIndex() {
        //每次都读取保存的结果
        mCurrentServerIndex = SharedPreferenceUtil.getInstance().getInt(HConstant.KEY_SERVER_INDEX_VALUE, -1);

        return mCurrentServerIndex;
    }

    /**
     * Updates the field and persists the index. The value should be a position in
     * EnvConfig.Server_List or -1.
     */
    public void setSelectServerIndex(int which) {
        mCurrentServerIndex = which;
        SharedPreferenceUtil.getInstance().putInt(HConstant.KEY_SERVER_INDEX_VALUE, which);
    }
}
