/*
 * Teacher profile: personal and contact details, review status and reason, nested Category,
 * Subject, Description, CertifInfo and DefaultAddress objects, lists of addresses and chartRoom
 * resources, and publish time with a note.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Teacher {
        public String birthday;
        public Category category;
        /**
         * Plain-text names held next to the nested Category and Subject objects; nothing here
         * keeps the two in step.
         */
        public String categoryName;
        public CertifInfo certifInfo;
        public String contactPhone;
        public String currentInstitution;
        public DefaultAddress defaultAddress;
        public Description description;
        public boolean display;
        public String gender;
        public String hashid;
        public int id;
        public String introduction;
        public String nickName;
        public String overallStatus;
        public String overallStatusReason;
        public String realName;
        public String seniority;
        public Subject subject;
        public String subjectName;
        public String tags;
    public List<AddressList> addressList;
    public List<ChartRoomResource> chartRoomResource;
    public int publishedTime;
    public String publishedTimeNote;
}
