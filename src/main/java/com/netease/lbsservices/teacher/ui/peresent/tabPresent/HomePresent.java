/*
 * Drives the home tab. It builds the title bar from the stored grade text and an address, and
 * fetches subject labels, banners and pages of the schedule list using the grade index in
 * RunTimeDataManager and a longitude/latitude pair. Results go to the IHomeView given to the
 * constructor. requestNew picks the location source: the address chosen on the home page, the
 * logged-in user's saved address, or a Baidu LocationClient whose results go to the listener
 * stored by setLocationListener. The caller passes title bar and banner data into requestPage, and
 * they come back together with the first page in one onDataChanged call. Later pages pass null for
 * both. Mock mode covers only later pages, through a local JSON file.
 */
package com.netease.lbsservices.teacher.ui.peresent.tabPresent;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.widget.ErrorView;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.present.entity.label.LabelBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerResult;
import com.netease.lbsservices.teacher.helper.present.entity.main.MainBean;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserInfoLocalData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.UserResultData;
import com.netease.lbsservices.teacher.helper.present.net.HttpClientHelper;
import com.netease.lbsservices.teacher.helper.util.MockCenterUtil;
import com.netease.lbsservices.teacher.ui.IView.IHomeView;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;
import com.netease.lbsservices.teacher.ui.delegate.tabDelegate.HomeDelegate;

public class HomePresent {
    private Context mContext;

    private IHomeView mHomeView;

    /**
     * Registered with a new LocationClient on each requestNew that needs the device position. Set
     * it before that call.
     */
    private BDAbstractLocationListener mLocationListener;

    public HomePresent(Activity activity, IHomeView mainView) {
        mContext = activity;
        mHomeView = mainView;
    }

    /**
     * Returns the stored grade text, or "一年级" when the stored value is null or empty, so the title
     * bar never shows an empty grade.
     */
    public String getSelectedGradeText() {
        String retTitle = RunTimeDataManager.getInstance().getGradeOptionText();

        if (TextUtils.isEmpty(retTitle)) {
            retTitle = "一年级";
        }
        return retTitle;
    }

    /**
     * beforeLoading runs before the title bar data is delivered. needFullRefresh is passed through
     * to it.
     */
    public void requestTitleData(String locationDescribe, boolean needFullRefresh) {
        TitleBarData titleBarData = new TitleBarData();
        titleBarData.gradeName = getSelectedGradeText();
        titleBarData.buildDesc = locationDescribe;

        mHomeView.beforeLoading(needFullRefresh);
        mHomeView.onTitleBarDataReceived(titleBarData);
    }

    /**
     * Parses the reply into LabelBean and hands it over without a null check. An empty body or a
     * failed request shows the common error instead.
     */
    public void requestAllSubject() {
        HttpClientHelper.requestAllSubjects(new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    LabelBean labelBean = JSON.parseObject(response, LabelBean.class);
                    mHomeView.onLabelDataReceived(labelBean);
                } else {
                    mHomeView.showError(ErrorView.COMMON_ERROR);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mHomeView.showError(ErrorView.COMMON_ERROR);
            }
        });
    }

    /**
     * Outside mock mode, every outcome calls onBannerReceived: the parsed BannerResult on a
     * non-empty body, otherwise null. The caller's titleBarData is always passed back with it.
     */
    public void requestBanner(final TitleBarData titleBarData) {

        if (!MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            HttpClientHelper.requestBanner(new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        BannerResult resultBean = JSON.parseObject(response, BannerResult.class);
                        mHomeView.onBannerReceived(titleBarData, resultBean);
                    } else {
                        mHomeView.onBannerReceived(titleBarData, null);
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mHomeView.onBannerReceived(titleBarData, null);
                }
            });

        }
    }

    /**
     * The location array is built as {longitude, latitude}. The last request flag is true only
     * when step equals HomeDelegate.OFFLINE. A request is sent only outside mock mode.
     */
    public void requestPage(double longitude, double latitude, final TitleBarData titleBarData, final BannerResult bannerData, int step) {
        double[] location = new double[]{longitude, latitude};

        int gradeId = RunTimeDataManager.getInstance().getGradeOptionIndex();

        if (!MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            HttpClientHelper.requestScheduleList(gradeId, location, step == HomeDelegate.OFFLINE, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        MainBean mainBean = JSON.parseObject(response, MainBean.class);
                        // The page, title bar and banner arrive together in onDataChanged, and
                        // afterLoading follows it.
                        mHomeView.onDataChanged(mainBean, titleBarData, bannerData);
                        mHomeView.afterLoading();

                    } else {
                        mHomeView.showError(ErrorView.COMMON_ERROR);
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mHomeView.showError(ErrorView.COMMON_ERROR);
                }
            });
        }
    }

    /**
     * Loads a later page by pageIndex. Unlike requestPage, no title bar or banner goes
     * with it. Mock mode reads "home_next_response" instead.
     */
    public void requestPageNext(double longitude, double latitude, int pageIndex, int step) {
        // The coordinates use the same {longitude, latitude} order as requestPage, and the grade
        // index is read fresh on each call.
        double[] location = new double[]{longitude, latitude};

        int gradeId = RunTimeDataManager.getInstance().getGradeOptionIndex();

        if (MockCenterUtil.IS_NATIVE_MOCK_OPEN) {
            mockFilePageNext();
        } else {
            HttpClientHelper.requestScheduleListNext(gradeId, location, pageIndex, step == HomeDelegate.OFFLINE, new TextResponseCallback() {
                @Override
                public void onSuccess(String url, int statusCode, String response) {
                    if (!TextUtils.isEmpty(response)) {
                        MainBean mainBean = JSON.parseObject(response, MainBean.class);
                        // Null title bar and banner mark this as a later page.
                        mHomeView.onDataChanged(mainBean, null, null);
                        mHomeView.afterLoading();

                    } else {
                        mHomeView.showError(ErrorView.COMMON_ERROR);
                    }
                }

                @Override
                public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                    mHomeView.showError(ErrorView.COMMON_ERROR);
                }
            });
        }

    }

    /**
     * Reads "home_next_response" and reports it like the live next-page reply, including the null
     * title bar and banner.
     */
    private void mockFilePageNext() {
        MockCenterUtil.postMockFileAsync("home_next_response", new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    MainBean mainBean = JSON.parseObject(response, MainBean.class);
                    mHomeView.onDataChanged(mainBean, null, null);
                    mHomeView.afterLoading();
                } else {
                    mHomeView.showError(ErrorView.COMMON_ERROR);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {
                mHomeView.showError(ErrorView.COMMON_ERROR);
            }
        });
    }

    /**
     * Reads "home_response" and passes the given title bar and banner data on with the parsed
     * page, as requestPage does.
     */
    private void mockFilePage(final TitleBarData titleBarData, final BannerResult bannerData) {
        MockCenterUtil.postMockFileAsync("home_response", new TextResponseCallback() {
            @Override
            public void onSuccess(String url, int statusCode, String response) {
                if (!TextUtils.isEmpty(response)) {
                    MainBean mainBean = JSON.parseObject(response, MainBean.class);
                    mHomeView.onDataChanged(mainBean, titleBarData, bannerData);
                    mHomeView.afterLoading();
                } else {
                    mHomeView.showError(ErrorView.COMMON_ERROR);
                }
            }

            @Override
            public void onFailure(String url, int statusCode, Throwable throwable, String errorResponse) {

            }
        });
    }


    /**
     * The listener is only stored here. It takes effect at the next requestNew that falls back to
     * the device location.
     */
    public void setLocationListener(BDAbstractLocationListener listener) {
        mLocationListener = listener;
    }

    /**
     * Finds where to look for courses: the address chosen on the home page, else the teacher's own
     * address, else the device's location, which goes to the location listener; then loads the
     * page from the title bar on.
     */
    public void requestNew(Context context, InitCallBack callBack) {
        // Checks run in a fixed order. A chosen home address wins over the saved user address even
        // when the user is logged in.
        RunTimeDataManager runTimeDataManager = RunTimeDataManager.getInstance();
        UserInfoLocalData userInfo = readUserInfo(runTimeDataManager.getLocalData());
        if (runTimeDataManager.isHomeAddressSelected()) {
            // callBack.init takes latitude first, while requestPage takes longitude first.
            callBack.init(runTimeDataManager.getSelectedLat(), runTimeDataManager.getSelectedLon(), runTimeDataManager.getSelectedAddress());
            requestTitleData(runTimeDataManager.getSelectedAddress(), true);
        } else if (runTimeDataManager.isLogined() && checkUserAddress(userInfo)) {
            callBack.init(userInfo.addressForm.lat, userInfo.addressForm.lon, userInfo.addressForm.district);
            requestTitleData(userInfo.addressForm.district, true);
        } else {
            // Only this branch starts device location. It calls neither callBack nor
            // requestTitleData, and each call creates and starts a new client.
            LocationClient locationClient = new LocationClient(context);
            locationClient.registerLocationListener(mLocationListener);
            locationClient.start();
        }
    }

    /**
     * The user's profile from the saved user info answer, or null without one.
     */
    private UserInfoLocalData readUserInfo(String localData) {
        // An empty string skips parsing. The nested "data" object is then mapped onto
        // UserResultData, and a missing key leaves user null.
        JSONObject response = TextUtils.isEmpty(localData) ? null : JSON.parseObject(localData);
        UserResultData user = response == null ? null : response.getObject("data", UserResultData.class);
        if (user == null) {
            return null;
        }
        UserInfoLocalData userInfo = new UserInfoLocalData();
        // Copies the user's fields into the local profile, with null in the fourth argument.
        userInfo.builder(user.defaultAddress, user.avatarUrl, user.grade, null, user.phone, user.gender,
                user.introduction, user.nickName, user.hashid);
        return userInfo;
    }

    /**
     * True when the description is empty or either coordinate is exactly 0. For example, latitude
     * 0.0 with a valid description still counts as invalid.
     */
    private boolean hasInvalid(BDLocation dbLocation) {
        return TextUtils.isEmpty(dbLocation.getLocationDescribe())
                || dbLocation.getLatitude() == 0
                || dbLocation.getLongitude() == 0;
    }

    /**
     * True only when the district is non-empty and both coordinates are non-zero. For example, lat
     * 30.2 with lon 0 gives false, and requestNew then falls back to device location.
     */
    private boolean checkUserAddress(UserInfoLocalData userInfo) {
        boolean retCode = false;

        if (userInfo != null && userInfo.addressForm != null) {
            double lon = userInfo.addressForm.lon;
            double lat = userInfo.addressForm.lat;
            String district = userInfo.addressForm.district;

            if (!TextUtils.isEmpty(district) && lat != 0 && lon != 0) {
                retCode = true;
            }
        }
        return retCode;
    }

    /**
     * Receives a resolved position as latitude, longitude and a readable address.
     */
    public static abstract class InitCallBack {
        /**
         * Receives the latitude, longitude and display address of the chosen position.
         */
        public abstract void init(double latitude, double longitude, String address);
    }

}
