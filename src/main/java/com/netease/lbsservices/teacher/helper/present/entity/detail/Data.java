/*
 * Course detail payload: name and pricing, enrollment and remaining counts, teacher profile and
 * images, descriptive texts, status, tags and the ClassList sessions.
 */
package com.netease.lbsservices.teacher.helper.present.entity.detail;

import java.util.List;

/**
 * 课程相关数据实体
 */

public class Data {
    public String name;
    public String courseName;
    public int leftCount;//剩余课程次数
    public int enrollCount;//已报名人数
    public int originalPrice;//原价
    public int price;//现价
    public String timeRange;
    public String teacherNickName;
    public String teachingExperience;
    public String teacherImageUrl;
    /**
     * Width-to-height ratio of teacherSuperImage; for example, 1.5 for an image 300 wide and 200
     * high, so a view 600 wide would need height 400.
     */
    public double teacherSuperImageWHRatio; //长宽比
    public String successCase;

    public String teacherSuperImage;  //老师大图
    public String suitableFor;  //适用人群
    public List<String> imageList;  //课程介绍图片列表
    public String imageUrl;

    public String description;

    public String learningExp;   //学习经验

    public String seniority;    //年资

    public String teachingMethod;   //教学方法

    public String teachingGoal;     //教学目标

    public String scheduleSuperImage;   //课程大图
    public double scheduleSuperImageWHRatio;    //长宽比

    public String extInfo;  //课程详情

    public int status;  //课程状态
    /**
     * Each entry is one session. lessonCount is a separate field and is not derived from this
     * list's size here.
     */
    public List<ClassList> classList;
    public int lessonCount;//课程数量
    public boolean enableVisitor;//是否开放游客通道
    public List<String> tags;//标签
}
