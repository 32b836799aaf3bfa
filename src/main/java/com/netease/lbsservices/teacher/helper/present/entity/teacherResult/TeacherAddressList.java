/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.netease.lbsservices.teacher.helper.present.entity.teacherResult;

class TeacherAddressList {
}
