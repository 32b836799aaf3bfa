/*
 * Holds user fields from a result, with one defaultAddress and an ArrayList of AddressBean
 * entries, and has no methods.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

import java.util.ArrayList;

public class UserResultData {

    public String avatarUrl;
    public String hashid;
    public String introduction;
    public String name;
    public String nickName;
    public String phone;
    public AddressBean defaultAddress;
    public ArrayList<AddressBean> addressList;
    public int grade;
    public int gender;
    public String realName;
}
