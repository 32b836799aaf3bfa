/*
 * One entry of Teacher.chartRoomResource, holding a chartRoom value, its id and an inUse flag.
 */
package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class ChartRoomResource {
        /**
         * id : 15
         * inUse : true
         */

        public String chartRoom;
        public int id;
        public boolean inUse;
}
