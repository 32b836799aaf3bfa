/*
 * One entry of Teacher.addressList, from province down to street, with integer lon and lat and an
 * enabled flag.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class AddressList {
        public int id;
        public String district;
        public String city;
        public String neighborhood;
        public String province;
        public boolean enabled;
        public int lon;
        public int lat;
        public String street;
}
