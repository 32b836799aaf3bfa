/*
 * Holds a scheme URI prefix whose videoPath query value is left empty, to be appended.
 */
package com.netease.lbsservices.teacher.ui;

public class SchemeConstant {
    public static final String VideoPlayer = "hlhkapp://videoplayer?videoPath=";
}
