/*
 * Holds the custom permission names that the app's push and messaging components declare or check,
 * as string constants.
 */
package com.netease.lbsservices.teacher.application;

public final class Manifest
{
    /**
     * Each constant is a plain string, so a check or request must use the exact text, including
     * its package-style prefix.
     */
    public static final class permission 
  { 
    public static final String C2D_MESSAGE="com.netease.lbsservices.teacher.assistant.permission.C2D_MESSAGE";
    
    public static final String MESSAGE="com.netease.lbsservices.teacher.assistant.push.permission.MESSAGE";
    
    public static final String MIPUSH_RECEIVE="com.netease.lbsservices.teacher.assistant.permission.MIPUSH_RECEIVE";
    
    public static final String RECEIVE_MSG="com.netease.nim.education.user.permission.RECEIVE_MSG";
  }
}
