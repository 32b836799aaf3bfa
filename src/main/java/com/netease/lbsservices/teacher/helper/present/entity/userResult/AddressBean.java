/*
 * Mutable address record shared by UserInfoLocalData and UserResultData, with all fields public
 * and writable directly or through builder.
 */
package com.netease.lbsservices.teacher.helper.present.entity.userResult;

public class AddressBean{
    public String city;
    public String neighborhood;
    public String province;
    public String street;
    public String district;
    /**
     * Starts at -1 rather than 0, so a bean made by the constructor, such as the one
     * UserInfoLocalData creates, carries -1 until builder or a caller sets it.
     */
    public int id=-1;
    public double lat;
    public double lon;
    public boolean enabled;

    /**
     * Overwrites all nine fields of this instance and returns void, so calls can't be chained and
     * nothing new is created.
     */
    public void builder(String city, String neighborhood, String province, String street, String district, int id, double lat, double lon, boolean enabled) {
        this.city = city;
        this.neighborhood = neighborhood;
        this.province = province;
        this.street = street;
        this.district = district;
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.enabled = enabled;
    }
}
