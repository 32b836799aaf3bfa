package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Description {
        /**
         * honors : 参加世界杯决赛
         * id : 5468
         * successCase : 2018年度第九届长江杯冠军
         * teachingExperience : 美国运动员协会颁发
         * teachingStyle : flying kick
         */

        public String honors;
        public int id;
        public String successCase;
        public String teachingExperience;
        public String teachingStyle;
}
