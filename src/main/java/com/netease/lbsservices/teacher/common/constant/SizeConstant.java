/*
 * Fixed cover, banner and avatar dimensions for image requests, plus two codes that pick the big
 * or small cover.
 */
package com.netease.lbsservices.teacher.common.constant;

/**
 * Image sizes in pixels asked of the image server.
 */
public class SizeConstant {
    /**
     * Unlike the fields below, these two are codes, 1 and 2, not pixel sizes.
     */
    public static final int COVER_SIZE_BIG = 1;
    public static final int COVER_SIZE_SMALL = 2;
    public static final int COVER_WIDTH_BIG = 750;
    public static final int COVER_HEIGHT_BIG = 420;
    public static final int COVER_WIDTH_SMALL = 240;
    public static final int COVER_HEIGHT_SMALL = 180;
    public static final int BANNER_WIDTH = 750;
    public static final int BANNER_HEIGHT = 300;
    public static final int AVATAR_SIZE_SMALL = 120;
}
