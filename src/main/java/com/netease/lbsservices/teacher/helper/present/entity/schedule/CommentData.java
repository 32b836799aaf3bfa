package com.netease.lbsservices.teacher.helper.present.entity.schedule;

public class CommentData {
        /**
         * content : 终于有老师满足我的愿望啦
         * evaluation : 5
         * evaluationText : 我感觉我还没有飞天却已经在天堂
         * seq : 440
         * tags : 刀法 霹雳 舞功
         */

        public String content;
        public int evaluation;
        public String evaluationText;
        public int seq;
        public String tags;
}
