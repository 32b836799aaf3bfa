/*
 * Mutable record of a user's profile that keeps an AddressBean next to plain fields, with birthday
 * held as a String. The constructor fills addressForm so it is not null at first, and builder then
 * replaces every field in one call.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

public class UserInfoLocalData {

    public AddressBean addressForm;
    public String avatarUrl;
    public String birthday;
    public String contactPhone;
    public int gender;
    public int grade;
    public String hashid;
    public String introduction;
    public String nickName;


    /**
     * A fresh AddressBean here means addressForm starts non-null with id -1 and null text fields.
     */
    public UserInfoLocalData() {
        addressForm = new AddressBean();
    }

    /**
     * Stores the given AddressBean reference in place of the one the constructor made, so passing
     * null leaves addressForm null; grade sits third in the parameter list but is assigned near
     * the end.
     */
    public void builder(AddressBean addressForm, String avatarUrl, int grade, String birthday, String contactPhone,
            int gender, String introduction, String nickName, String hashid) {
        this.addressForm = addressForm;
        this.avatarUrl = avatarUrl;
        this.birthday = birthday;
        this.gender = gender;
        this.introduction = introduction;
        this.contactPhone = contactPhone;
        this.nickName = nickName;
        this.grade = grade;
        this.hashid = hashid;
    }

}
