package com.netease.lbsservices.teacher.helper.present.entity;

/**
 * Answer of the login calls; its text is also the passport saved for the next start.
 */
public class LoginResult {
    public int status;
    public String message;
    public Data data;

    public static class Data {
        public String accid;
        public String nimToken;
        public String mobilePhone;
    }
}
