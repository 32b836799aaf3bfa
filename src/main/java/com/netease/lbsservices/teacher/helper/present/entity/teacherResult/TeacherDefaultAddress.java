/*
 * Plain holder for one address: text parts, a lat/lon pair as doubles, an enabled flag and an int
 * id; TeacherData holds it as defaultAddress.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

public class TeacherDefaultAddress {


    public String address;
    public String city;
    public String district;
    public String name;
    public String province;
    public String street;
    public boolean enabled;
    public int id;
    public double lat;
    public double lon;
    public String neighborhood;

}
