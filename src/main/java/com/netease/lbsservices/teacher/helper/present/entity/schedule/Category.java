/*
 * Teaching category embedded in Teacher.category, with id, name, introduction text and a sortOrder
 * for ordering.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class Category {
        /**
         * id : 1
         * introduction : 手把手，一对一，从基础到提高，进入名校啦！
         * name : 一对一辅导
         * sortOrder : 1
         */

        public int id;
        public String introduction;
        public String name;
        public int sortOrder;
}
