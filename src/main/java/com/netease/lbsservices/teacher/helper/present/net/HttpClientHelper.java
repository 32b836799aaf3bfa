/*
 * Builds request URLs and bodies for the app's HTTP endpoints and hands each one to
 * OkHttpClientUtils' asynchronous get or post, passing the caller's TextResponseCallback through
 * unchanged. The static URL fields join EnvConfig.getHostHttp() once, when the class initializes.
 * They are public and not final, so code can reassign them. The methods that build a URL inline
 * read the host again on every call. Bodies take three forms: JSON text sent with the JSON media
 * type, RequestParams maps, and one FormBody. No method returns a value; results reach callers
 * only through the callback.
 */
package com.netease.lbsservices.teacher.helper.present.net;

import com.netease.lbsservices.teacher.common.base.http.OkHttpClientUtils;
import com.netease.lbsservices.teacher.common.base.http.TextResponseCallback;
import com.netease.lbsservices.teacher.common.base.http.okhttp.RequestParams;
import com.netease.lbsservices.teacher.helper.config.EnvConfig;
import com.netease.lbsservices.teacher.helper.util.DebugLog;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientHelper {

    public static String USER_PROFILE_ACTION = EnvConfig.getHostHttp() + "/api/v1/teacher/info";
    public static String UPDATE_INFO = EnvConfig.getHostHttp() + "/api/v1/student/info";
    public static String SCHEDULE_APPLY = EnvConfig.getHostHttp() + "/api/v1/student/schedule";
    public static String BOOKING_LIST = EnvConfig.getHostHttp() + "/api/v1/student/class/open";
    public static String BOOKED_LIST = EnvConfig.getHostHttp() + "/api/v1/student/class/closed";
    public static String STUDENT_SUBJECTS = EnvConfig.getHostHttp() + "/api/v1/student/subjects";
    public static String STUDENT_BANNER = EnvConfig.getHostHttp() + "/pub/api/v1/student/banner/home";
    /**
     * Ends with a slash because uploadUserBehavior appends the type directly after it.
     */
    public static String USER_CLICK = EnvConfig.getHostHttp() + "/pub/api/v1/student/click/";
    public static String USER_LOGIN_ACTION = EnvConfig.getHostHttp() + "/api/v1/auth/registerOrLogin";
    /**
     * Content type for each JSON body below; RequestBody.create uses its utf-8 charset to encode
     * the String into bytes.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Ends with a slash because requestSmsCode appends the phone and then "/smscode".
     */
    public static String USER_SMS_SEND = EnvConfig.getHostHttp() + "/api/v1/auth/phone/";
    public static String USER_EXISTS = EnvConfig.getHostHttp() + "/api/v1/auth/user/exists";
    public static String USER_PRE_LOGIN_ACTION = EnvConfig.getHostHttp() + "/login-reserved";
    public static String USER_CRASH_UP_ACTION = EnvConfig.getHostHttp() + "/pub/api/v1/student/crash_log";
    /**
     * An absolute URL that is not built from EnvConfig, so the chosen host has no effect on it.
     */
    public static String NOS_API = "https://upfile.example/nos/upload/token";
    public static String USER_FILE_TOKEN_ACTION = EnvConfig.getHostHttp() + "/uptoken/public";

    /**
     * Both fields hold the same path as SCHEDULE_APPLY; requestAuditApply and requestAuditDetail
     * append different suffixes to them.
     */
    public static String SCHEDULE_AUDIT_APPLY = EnvConfig.getHostHttp() + "/api/v1/student/schedule";
    public static String SCHEDULE_AUDIT_DETAIL = EnvConfig.getHostHttp() + "/api/v1/student/schedule";

    public static void requestUserInfo(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(USER_PROFILE_ACTION, null,callback);
    }

    /**
     * 修改用户信息
     */
    public static void updateUserInfo(JSONObject jsonObject, TextResponseCallback callback) {
        // jsonObject must be non-null; its toString() text is the whole body, so the caller
        // decides every field.
        RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(UPDATE_INFO, formBody, callback);
    }

    /**
     * 获取课程详情
     */
    public static void requestScheduleInfo(String mCurrentScheduleId, boolean isLogin, TextResponseCallback callback) {
        // The host is read at call time and the id is concatenated as given, e.g. id "a1" gives
        // .../student/schedule/a1; the same id also goes into params.
        String url = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/"+mCurrentScheduleId;
        RequestParams params = new RequestParams();
        params.put("scheduleId", mCurrentScheduleId);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    /**
     * 请求预约课程
     */
    public static void requestApply(String mCurrentScheduleId, TextResponseCallback callback) {
        // With SCHEDULE_APPLY ending at /schedule, id "42" gives .../student/schedule/42/apply.
        String url = SCHEDULE_APPLY+"/"+mCurrentScheduleId+"/apply";
        RequestParams params = new RequestParams();
        params.put("scheduleId", mCurrentScheduleId);
        OkHttpClientUtils.postAsync(url, params, callback);
    }

    /**
     * 场次- 待约课列表
     */
    public static void requestBookingList(int currentPage, TextResponseCallback callback) {
        // Page size is fixed at 20 and currentPage is sent as given, e.g. 3 gives ?page=3&size=20.
        String url = BOOKING_LIST+"?page="+currentPage+"&size=20";
        OkHttpClientUtils.getAsync(url, null, callback);
    }

    /**
     * 场次- 已约课列表
     */
    public static void requestBookedList(int currentPage, TextResponseCallback callback) {
        // Same paging as requestBookingList, against the closed-class endpoint.
        String url = BOOKED_LIST+"?page="+currentPage+"&size=20";
        OkHttpClientUtils.getAsync(url, null, callback);
    }

    /**
     * 全部科目枚举值接口
     */
    public static void requestAllSubjects(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(STUDENT_SUBJECTS, null, callback);
    }

    /**
     * 场次-搜索接口-获取默认列表
     */
    public static void requestScheduleList(int grade, double[] loc, boolean isOffline, TextResponseCallback callback) {
        // isOffline picks one of two list endpoints, both built from the host on every call. With
        // grade 3 and loc {1.5, 2.5}, the POST body holds "grade":3 and "loc":[1.5,2.5], in that
        // element order.
        String url_online = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/online/list";
        String url_offline = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/offline/list";
        String url = isOffline ? url_offline : url_online;
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // loc needs at least two elements, or an ArrayIndexOutOfBoundsException escapes
            // this catch. A NaN or infinite value makes put throw JSONException, which skips the
            // remaining puts, so the body can be "{}".
            jsonArray.put(loc[0]);
            jsonArray.put(loc[1]);
            jsonObject.put("grade", grade);
            jsonObject.put("loc", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the same jsonObject that becomes the body, so the logged param matches what is
        // sent; the guard skips building these strings when debugging is off.
        if (DebugLog.DEBUG) {
            DebugLog.i(OkHttpClientUtils.TAG, "url =" + url);
            DebugLog.i(OkHttpClientUtils.TAG, "param =" + jsonObject.toString());
        }
        // Built even when the try stopped part way, so the request still goes out with whatever
        // fields were put.
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(url, requestBody, callback);
    }

    /**
     * 场次-搜索接口-获取默认列表 下一页
     */
    public static void requestScheduleListNext(int grade, double[] loc, int currentPage, boolean isOffline, TextResponseCallback callback) {
        // Same body as requestScheduleList; only the page and size query parameters are added,
        // e.g. page 2 gives .../online/list?page=2&size=20.
        String url_online = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/online/list?page="+currentPage+"&size=20";
        String url_offline = EnvConfig.getHostHttp() + "/pub/api/v1/student/schedule/offline/list?page="+currentPage+"&size=20";
        String url = isOffline ? url_offline : url_online;
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            // loc has the same length and finite-value needs as in requestScheduleList.
            jsonArray.put(loc[0]);
            jsonArray.put(loc[1]);
            jsonObject.put("grade", grade);
            jsonObject.put("loc", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (DebugLog.DEBUG) {
            DebugLog.i(OkHttpClientUtils.TAG, "url =" + url);
            DebugLog.i(OkHttpClientUtils.TAG, "param =" + jsonObject.toString());
        }
        RequestBody requestBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(url, requestBody, callback);
    }

    /**
     * 课程banner
     */
    public static void requestBanner(TextResponseCallback callback) {
        OkHttpClientUtils.getAsync(STUDENT_BANNER, null, callback);
    }

    /**
     * 行为记录
     */
    public static void uploadUserBehavior(String type, String id) {
        // Type and id go both into the path and into params, e.g. type "t" and id "7" give
        // .../click/t/id/7. The method takes no callback, so its caller never sees the outcome.
        String url = USER_CLICK+type+"/id/"+id;
        RequestParams params = new RequestParams();
        params.put("type", type);
        params.put("id", id);
        OkHttpClientUtils.getAsync(url, params,null);
    }

    /**
     * 登录
     */
    public static void requestLogin(JSONObject jsonObject, TextResponseCallback callback) {
        // Like updateUserInfo, jsonObject must be non-null and its text is sent unchanged.
        RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(USER_LOGIN_ACTION, formBody, callback);
    }

    /**
     * 请求短信验证码
     */
    public static void requestSmsCode(String phone, TextResponseCallback callback) {
        RequestParams params = new RequestParams();
        params.put("phone", phone);
        // The phone becomes part of the path, e.g. "p1" gives .../auth/phone/p1/smscode, and is
        // also put in params.
        OkHttpClientUtils.getAsync(USER_SMS_SEND+phone+"/smscode", params, callback);
    }

    /**
     * 用户是否存在
     */
    public static void requestExists(String phone, TextResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", phone);
            // userType is sent as the string "1", not as a number.
            jsonObject.put("userType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(USER_EXISTS, formBody, callback);
    }

    /**
     * 预留登录接口
     */
    public static void requestPreLogin(String username, String password,String phone,TextResponseCallback callback) {
        // Unlike the JSON endpoints, this posts URL-encoded form fields, and OkHttp's FormBody
        // supplies that content type itself.
        FormBody formBody = new FormBody.Builder()
                .add("username", username)
                .add("password", password)
                .add("phone", phone)
                .build();

        OkHttpClientUtils.postAsync(USER_PRE_LOGIN_ACTION, formBody, callback);
    }

    /**
     * 上传崩溃日志
     */
    public static void requestCrashSave(String crashLog,TextResponseCallback callback) {
        // Any exception from building or sending is printed and swallowed, so a failed crash
        // upload never reaches the caller. crashLog is sent verbatim under the JSON content type,
        // with no wrapping. The debug logging runs after postAsync, so nothing is logged if that
        // call throws.
        try{
            RequestBody requestBody = RequestBody.create(JSON, crashLog);
            OkHttpClientUtils.postAsync(USER_CRASH_UP_ACTION, requestBody, callback);
            if (DebugLog.DEBUG) {
                DebugLog.i(OkHttpClientUtils.TAG, "url =" + USER_CRASH_UP_ACTION);
                DebugLog.i(OkHttpClientUtils.TAG, "param =" + crashLog);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 请求获取文件上传需要的token
     */
    public static void requestFileToken(String fileName, TextResponseCallback callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body is a one-field JSON object, e.g. {"fileName":"a.png"}.
            jsonObject.put("fileName", fileName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody formBody = RequestBody.create(JSON, jsonObject.toString());
        OkHttpClientUtils.postAsync(USER_FILE_TOKEN_ACTION, formBody, callback);
    }

    /**
     * 请求NOS文件上传token
     */
    public static void requestNosToken(String token, String fileName, TextResponseCallback callback) {
        // Posts three params to the external NOS_API, and usePrivate is always the string "1".
        RequestParams params = new RequestParams();
        params.put("token",token);
        params.put("fileName",fileName);
        params.put("usePrivate","1");
        OkHttpClientUtils.postAsync(NOS_API, params, callback);
    }

    /**
     * 申请旁听
     */

    public static void requestAuditApply(String mCurrentScheduleId,String mCurrentClassId, TextResponseCallback callback) {
        // Both ids are concatenated into the path and also sent as params, e.g. schedule "s1" and
        // class "c1" give .../schedule/s1/class/c1/visitor_apply.
        String url = SCHEDULE_AUDIT_APPLY+"/"+mCurrentScheduleId+"/class/"+mCurrentClassId+"/visitor_apply";
        RequestParams params = new RequestParams();
        params.put("scheduleId", mCurrentScheduleId);
        params.put("classId",mCurrentClassId);
        OkHttpClientUtils.postAsync(url, params, callback);
    }
    //获取旁听申请状态
    public static void requestAuditDetail(String hashId, TextResponseCallback callback) {
        // hashId fills both the path and the scheduleId param, e.g. "h1" gives
        // .../schedule/h1/apply_status.
        String url = SCHEDULE_AUDIT_DETAIL+"/"+hashId+"/apply_status";
        RequestParams params = new RequestParams();
        params.put("scheduleId", hashId);
        OkHttpClientUtils.getAsync(url, params, callback);
    }

    /**
     * 判断是否是三方登录用户
     * @param oauthId oauthId
     */
    public static void checkOauthUser(String oauthId, TextResponseCallback responseCallback) {
        // oauthId becomes the thirdId query value as given, e.g. "x1" gives
        // .../auth/check?thirdId=x1.
        String url = EnvConfig.getHostHttp() + "/api/v1/auth/check?thirdId="+oauthId;
        OkHttpClientUtils.getAsync(url, null, responseCallback);
    }

    /**
     * 获取微信信息
     */
    public static void requestWeChatInfo(String accessToken, String openId, TextResponseCallback responseCallback) {
        // Calls the WeChat userinfo endpoint rather than the app host, with accessToken and openId
        // concatenated into the query; the callback receives WeChat's response text.
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token="+accessToken+"&openid="+openId;
        OkHttpClientUtils.getAsync(url, null, responseCallback);
    }
}
