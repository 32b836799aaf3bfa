/*
 * Wraps a TeacherInfoLocalData reference, as given and not copied, as one list entry.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;

public class PageRefresh {

    public TeacherInfoLocalData mLocalData;

    public PageRefresh(TeacherInfoLocalData data) {
        mLocalData = data;
    }

}
