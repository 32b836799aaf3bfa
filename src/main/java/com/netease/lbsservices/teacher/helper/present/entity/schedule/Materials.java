package com.netease.lbsservices.teacher.helper.present.entity.schedule;

import java.util.List;

public class Materials {
        /**
         * coverUrl : http://media.com/001/resource01.jpg
         * date : 2018-05-08
         * duration : 10
         * id : 3645
         * introduction : 光年不是距离
         * mediaUrl : http://media.com/001/resource01.rsc
         * statusReason : 人生不止眼前的风景
         * tag : python
         * thumbnailUrl : http://album.com/001/album01.jpg
         * screenshots : ["http://album.com/001/album01.jpg","http://album.com/001/album02.jpg","http://album.com/001/album03.jpg"]
         */

        public String coverUrl;
        public String date;
        public int duration;
        public int id;
        public String introduction;
        public String mediaUrl;
        public String statusReason;
        public String tag;
        public String thumbnailUrl;
        public List<String> screenshots;
}
