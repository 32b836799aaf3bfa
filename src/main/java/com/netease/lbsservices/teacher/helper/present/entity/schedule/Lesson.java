/*
 * One lesson of a course, with index, duration, type, its TeachingWare file and a list of
 * Materials media items.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Lesson {
        /**
         * description : 来学习%间,路程
         * duration : 10
         * id : 2273
         * lessonIndex : 2
         * lessonType : 0
         * name : 速度,路程,时间
         */

        public String description;
        public int duration;
        public int id;
        public int lessonIndex;
        /**
         * Held as a String even though the sample above shows a number.
         */
        public String lessonType;
        public String name;
        public TeachingWare teachingWare;
        public List<Materials> materials;
}
