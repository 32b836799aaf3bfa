/*
 * Builds a local teacher profile from a server teacher record. copyDataFromServer passes the
 * nickname, avatar, gender and a one-line label from makeLabels to the new object's builder.
 * textChange turns null or empty text into "" so that no piece reads "null".
 */
package com.netease.lbsservices.teacher.helper.util;

import android.text.TextUtils;

import com.netease.lbsservices.teacher.helper.present.entity.teacherResult.TeacherData;
import com.netease.lbsservices.teacher.helper.present.entity.userResult.TeacherInfoLocalData;

public class DataUtil {

    /**
     * teacherData must be non-null, but its defaultAddress may be null.
     */
    public static TeacherInfoLocalData copyDataFromServer(TeacherData teacherData) {
        TeacherInfoLocalData teacherInfoLocalData = new TeacherInfoLocalData();
        teacherInfoLocalData.builder(textChange(teacherData.nickName), teacherData.avatarUrl, teacherData.gender, makeLabels(teacherData));
        return teacherInfoLocalData;
    }

    /**
     * Joins up to three parts (subject, years of teaching, and city plus district) and puts "    |
     * " only between parts that are present. For example, category "A", subject "B", no seniority,
     * city "C" and district "D" give "AB    |    CD".
     */
    private static String makeLabels(TeacherData teacherData) {
        StringBuilder stringBuilder = new StringBuilder();
        String subjectLabel = textChange(teacherData.categoryName) + textChange(teacherData.subjectName);
        String age = textChange(teacherData.seniority);
        String addressTemp = "";
        if (null != teacherData.defaultAddress) {
            addressTemp = textChange(teacherData.defaultAddress.city) + textChange(teacherData.defaultAddress.district);
        }
        if (!TextUtils.isEmpty(subjectLabel)) {
            stringBuilder.append(subjectLabel);
        }
        // The separator depends on whether the builder already holds text, so a missing earlier
        // part never leaves a leading separator.
        if (!TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(age)) {
            stringBuilder.append("    |    ").append(age).append("年教龄");
        } else if (!TextUtils.isEmpty(age)) {
            stringBuilder.append(age).append("年教龄");
        }
        if (!TextUtils.isEmpty(stringBuilder.toString()) && !TextUtils.isEmpty(addressTemp)) {
            stringBuilder.append("    |    ").append(addressTemp);
        } else if (!TextUtils.isEmpty(addressTemp)) {
            stringBuilder.append(addressTemp);
        }
        return stringBuilder.toString();
    }


    public static String textChange(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        return text;
    }
}
