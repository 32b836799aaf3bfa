/*
 * Converts server response beans into the adapter data objects that lists and pages display. Each
 * static method reads one bean, copies or formats its fields into new objects (adding Chinese
 * labels, counts and unit suffixes), and returns them; no state is kept between calls. Most
 * methods read bean.data without a null check, so callers must pass a bean whose data is present.
 * createItemDatas produces the List<DetailItemData> form that createDialogListData takes and
 * searches for the current and next class by hashid.
 */
package com.netease.lbsservices.teacher.ui;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.present.entity.detail.ClassList;
import com.netease.lbsservices.teacher.helper.present.entity.detail.DetailBean;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerItem;
import com.netease.lbsservices.teacher.helper.present.entity.main.BannerResult;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.Content;
import com.netease.lbsservices.teacher.helper.present.entity.schedule.ScheduleBean;
import com.netease.lbsservices.teacher.helper.util.DataUtil;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.AuditItemInfo;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.BannerData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemTxtData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerDataFormatUtils {
    /**
     * Builds display strings from bean.data. The class name is courseName and name joined by a
     * space. The counts become "已报名N人" (N enrolled) and "剩余名额N人" (N places left). The subtitle is
     * timeRange, four spaces, then lessonCount with "节课" (lessons). distance is printed as given:
     * 3 becomes "3 km", with no unit conversion here.
     */
    public static DetailInfoData createInfoData(DetailBean bean, int distance) {
        DetailInfoData detailInfoData = new DetailInfoData();
        detailInfoData.className = bean.data.courseName + " " + bean.data.name;
        detailInfoData.avaCountTxt = "已报名" + bean.data.enrollCount + "人";
        detailInfoData.remCountTxt = "剩余名额" + bean.data.leftCount + "人";
        detailInfoData.avatarUrl = bean.data.teacherImageUrl;
        detailInfoData.teacherName = bean.data.teacherNickName;
        detailInfoData.subDesc = bean.data.timeRange + "    " + bean.data.lessonCount + "节课";
        detailInfoData.distance = distance + " km";
        detailInfoData.tags = bean.data.tags;
        return detailInfoData;
    }

    /**
     * Always returns a BannerData. Its data list is assigned only when result, result.data and at
     * least one item exist; otherwise this method leaves data untouched.
     */
    public static BannerData createBannerData(BannerResult result) {
        BannerData bannerData = new BannerData();
        List<BannerItem> showList = new ArrayList<>();
        if (result != null && result.data != null && result.data.size() > 0) {
            List<BannerItem> source = result.data;
            // Items go into a new list, so adding to or removing from the returned list leaves
            // result.data unchanged. The item objects themselves are shared.
            for (BannerItem item : source) {
                showList.add(item);
            }
            bannerData.data = showList;
        }

        return bannerData;
    }

    /**
     * Collects course-description sections in a fixed order: teaching content, goals, suitable
     * audience, method, extra material. A section is added only when its text is neither null nor
     * empty, so the list can come back empty.
     */
    public static List<DetailItemTxtData> createKCJSData(DetailBean bean) {
        List<DetailItemTxtData> detailItemTxtData = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.data.description)) {
            detailItemTxtData.add(new DetailItemTxtData("教学内容", bean.data.description));
        }

        if (!TextUtils.isEmpty(bean.data.teachingGoal)) {
            detailItemTxtData.add(new DetailItemTxtData("教学目标", bean.data.teachingGoal));
        }

        if (!TextUtils.isEmpty(bean.data.suitableFor)) {
            detailItemTxtData.add(new DetailItemTxtData("适合人群", bean.data.suitableFor));
        }

        if (!TextUtils.isEmpty(bean.data.teachingMethod)) {
            detailItemTxtData.add(new DetailItemTxtData("教学方法", bean.data.teachingMethod));
        }

        if (!TextUtils.isEmpty(bean.data.extInfo)) {
            detailItemTxtData.add(new DetailItemTxtData("拓展资料", bean.data.extInfo));
        }
        return detailItemTxtData;
    }

    /**
     * Builds teacher-profile sections: education, teaching experience, seniority and awards.
     * Seniority is always added as the number plus "年" (years), so 5 gives "5年". The other
     * sections are skipped when their text is null or empty.
     */
    public static List<DetailItemTxtData> createJSJSData(DetailBean bean) {
        List<DetailItemTxtData> detailItemTxtData = new ArrayList<>();

        if (!TextUtils.isEmpty(bean.data.learningExp)) {
            detailItemTxtData.add(new DetailItemTxtData("教育经历", bean.data.learningExp));
        }

        if (!TextUtils.isEmpty(bean.data.teachingExperience)) {
            detailItemTxtData.add(new DetailItemTxtData("教学经历", bean.data.teachingExperience));
        }

        detailItemTxtData.add(new DetailItemTxtData("教龄", bean.data.seniority + "年"));

        if (!TextUtils.isEmpty(bean.data.successCase)) {
            detailItemTxtData.add(new DetailItemTxtData("奖项荣誉", bean.data.successCase));
        }

        return detailItemTxtData;
    }

    /**
     * Wraps each class in a DetailItemData with a 1-based position and a "No." label. A null
     * classList yields an empty list.
     */
    public static List<DetailItemData> createItemDatas(DetailBean bean) {
        List<DetailItemData> detailItemDatas = new ArrayList<>();
        List<ClassList> list = bean.data.classList;
        if (list != null) {
            int classLen = list.size();
            for (int i = 0; i < classLen; i++) {
                DetailItemData detailItemData = new DetailItemData();
                detailItemData.mClass = list.get(i);
                // i is 0-based and the label is padded to two digits: i = 0 gives "No.01", i = 8
                // gives "No.09", i = 9 gives "No.10", and i = 99 gives "No.100".
                detailItemData.labelStr = "No." + (i + 1 > 9 ? (i + 1) : ("0" + (i + 1)));
                detailItemData.position = i + 1;
                detailItemDatas.add(detailItemData);
            }
        }
        return detailItemDatas;
    }

    /**
     * Maps each schedule Content to one ScheduleItemData, in order. lessonType is copied unchanged
     * onto every item. A null content list gives an empty result.
     */
    public static List<ScheduleItemData> createScheduleDatas(ScheduleBean bean, int lessonType) {
        List<ScheduleItemData> list = new ArrayList<>();
        List<Content> contents = bean.data.content;
        if (contents != null) {
            Iterator<Content> iterator = contents.iterator();
            while (iterator.hasNext()) {
                Content content = iterator.next();
                ScheduleItemData scheduleItemData = new ScheduleItemData();
                // The date, duration and start-clock labels are all derived by DetailPageUtil from
                // startAt; the duration label also uses duration.
                scheduleItemData.mTimeDate = DetailPageUtil.getLabelDescription(content.startAt);

                scheduleItemData.mTimeClock = DetailPageUtil.getDurationDescription(content.startAt, content.duration);
                scheduleItemData.mTimeStartClock = DetailPageUtil.getStartTimeClock(content.startAt);
                // Course and schedule names each pass through DataUtil.textChange and are then
                // joined with no separator.
                scheduleItemData.mClassName = DataUtil.textChange(content.courseName) + DataUtil.textChange(content.scheduleName);
                scheduleItemData.mSubDescription = content.lessonName;
                scheduleItemData.mClassType = content.classType;
                // The online flag is kept both as text ("线上" online / "线下" offline) and as the raw
                // boolean.
                scheduleItemData.mOnlineTxt = content.online ? "线上" : "线下";
                scheduleItemData.mOnlineStatus = content.online;
                // lessonIndex is treated as 0-based: lessonIndex 2 with totalClass 10 gives
                // "3/10".
                scheduleItemData.mKsPercent = (content.lessonIndex + 1) + "/" + content.totalClass;
                scheduleItemData.mRoomId = content.chartRoomId;
                scheduleItemData.rtmpPullUrl = content.rtmpPullUrl;
                scheduleItemData.playBackInfo = content.playBackInfo;
                scheduleItemData.mLessonType = lessonType;
                scheduleItemData.isVisitor = content.visitor;
                // The comment fields are filled only when the user's own evaluation is present.
                // Otherwise they keep ScheduleItemData's defaults.
                if (content.myEvaluation != null) {
                    scheduleItemData.commentSeq = content.myEvaluation.seq;
                    scheduleItemData.commentEvaluation = content.myEvaluation.evaluation;
                    scheduleItemData.commentContent = content.myEvaluation.content;
                    scheduleItemData.commentTags = content.myEvaluation.tags;
                    scheduleItemData.commentSimple = content.myEvaluation.evaluationText;
                }
                // Whether the item can be tapped is computed from the server-sent currentTimestamp
                // together with startAt.
                scheduleItemData.isClickable = DetailPageUtil.isChatRoomEnter(content.currentTimestamp, content.startAt);
                list.add(scheduleItemData);
            }
        }
        return list;
    }

    /**
     * Copies each home-page Content into a HomeItemData field by field, keeping order and
     * reformatting nothing. The for-each loop needs content to be non-null. The fully qualified
     * type is needed because the simple name Content already refers to the schedule entity.
     */
    public static List<HomeItemData> createHomeItemData(List<com.netease.lbsservices.teacher.helper.present.entity.main.Content> content) {
        List<HomeItemData> homeItemDatas = new ArrayList<>();
        for (com.netease.lbsservices.teacher.helper.present.entity.main.Content source : content) {
            HomeItemData homeItemData = new HomeItemData();
            homeItemData.allOnline = source.allOnline;
            homeItemData.availableCount = source.availableCount;
            homeItemData.scheduleHashId = source.scheduleHashId;
            homeItemData.classCount = source.classCount;
            homeItemData.currentPrice = source.currentPrice;
            homeItemData.courseName = source.courseName;
            homeItemData.scheduleName = source.scheduleName;
            homeItemData.distance = source.distance;
            homeItemData.id = source.id;
            homeItemData.imageUrl = source.imageUrl;
            homeItemData.maxStudent = source.maxStudent;
            homeItemData.name = source.name;
            homeItemData.originalPrice = source.originalPrice;
            homeItemData.startDay = source.startDay;
            homeItemData.tags = source.tags;
            homeItemData.time = source.time;
            homeItemDatas.add(homeItemData);
        }
        return homeItemDatas;
    }

    /**
     * Builds the dialog entries in two passes. The first pass adds every class whose hashid equals
     * currentOnlineOpen as type 0; the second adds every class matching nextOnlineClass as type 1.
     * Because the passes are separate, current entries always come before next entries, whatever
     * their positions in details. An empty details list returns an empty list.
     */
    public static List<AuditItemInfo> createDialogListData(String scheduleId,String currentOnlineOpen, String nextOnlineClass, List<DetailItemData> details) {
        List<AuditItemInfo> list = new ArrayList<>();
        // details must be non-null. Its size is also the total shown in each "i/size" label.
        int size = details.size();

        //正在开课
        for (int i = 0; i < size; i++) {
            AuditItemInfo auditItemInfo = new AuditItemInfo();
            DetailItemData source = details.get(i);
            // Entries with a class must have a non-null hashid, since equals is called on it. A
            // null currentOnlineOpen simply matches no class.
            if (source.mClass != null && source.mClass.hashid.equals(currentOnlineOpen)) {
                auditItemInfo.classId = source.mClass.hashid;
                auditItemInfo.roomId = source.mClass.chartRoomId;
                auditItemInfo.scheduleId = scheduleId;
                auditItemInfo.mainTitle = source.mClass.lessonName;
                // The label uses the 1-based position: the third of twelve classes gives "3/12课时"
                // (lesson 3 of 12).
                auditItemInfo.no = (i + 1) + "/" + size + "课时";
                auditItemInfo.rtmpPullUrl = source.mClass.rtmpPullUrl;
                auditItemInfo.type = 0;
                auditItemInfo.subDescription = DetailPageUtil.getDialogSubDescription(source.mClass.startAt, source.mClass.duration, 0);
                list.add(auditItemInfo);
            }
        }
        //下一节课
        for (int i = 0; i < size; i++) {
            AuditItemInfo auditItemInfo = new AuditItemInfo();
            DetailItemData source = details.get(i);
            if (source.mClass != null && source.mClass.hashid.equals(nextOnlineClass)) {
                auditItemInfo.classId = source.mClass.hashid;
                auditItemInfo.roomId = source.mClass.chartRoomId;
                auditItemInfo.scheduleId = scheduleId;
                auditItemInfo.mainTitle = source.mClass.lessonName;
                auditItemInfo.rtmpPullUrl = source.mClass.rtmpPullUrl;
                auditItemInfo.no = (i + 1) + "/" + size + "课时";
                // If nextOnlineClass equals currentOnlineOpen, the same class appears twice, once
                // with each type.
                auditItemInfo.type = 1;
                auditItemInfo.subDescription = DetailPageUtil.getDialogSubDescription(source.mClass.startAt, source.mClass.duration, 0);
                list.add(auditItemInfo);
            }
        }

        return list;
    }
}
