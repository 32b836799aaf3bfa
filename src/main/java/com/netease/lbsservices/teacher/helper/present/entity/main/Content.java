package com.netease.lbsservices.teacher.helper.present.entity.main;

import java.util.List;

/**
 * 主页数据实体
 */

public class Content {
    public int maxStudent;
    public int distance;    //距离
    public String id;
    public int subjectId;//学科id
    public int categoryId;//课程类型
    public List<Integer> loc;//经纬度
    public int originalPrice; //原价
    public String endDay;//结束上课日期
    public String startDay; //开始上课日期
    public int availableCount;//报名人数
    public String scheduleHashId;//课程hashId
    public int textBookId;//教材Id
    public int classCount;//课程次数
    public String name;//课程名称
    public String time; //上课时间
    public int currentPrice;//现价
    public int courseId; //单节课Id
    public String imageUrl; //课程图片
    public String tags;//课程标签
    public String simpleAddress;//地址简单解释
    public String scheduleName;//当前所在学科名称
    public boolean allOnline;//班课是否是全部线上的
    public List<Integer> grade;//年级
    public int scheduleId;
    public String courseName;//名称

}
