/*
 * Teaching file attached to a Lesson, with id, page, size, transStatus and uploadStatus, an
 * extension, icon URL, and resource id, name, size and type.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class TeachingWare {
        /**
         * id : 2975
         * page : 0
         * size : 122043
         * transStatus : 6
         * uploadStatus : 1
         */

        public int id;
        public int page;
        public int size;
        /**
         * Both status values are Strings even though the sample above shows numbers, while size
         * and resourceSize are int.
         */
        public String transStatus;
        public String uploadStatus;
        public String ext;
        public String iconUrl;
        public String name;
        public String resourceId;
        public String resourceName;
        public int resourceSize;
        public int resourceType;
}
