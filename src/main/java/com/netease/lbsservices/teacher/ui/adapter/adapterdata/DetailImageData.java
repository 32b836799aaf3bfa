/*
 * Pairs an image string with its double superImageWHRatio, both set only through the constructor.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdata;

public class DetailImageData {
    public String superImage;
    public double superImageWHRatio;

    public DetailImageData(String superImage, double superImageWHRatio) {
        this.superImage = superImage;
        this.superImageWHRatio = superImageWHRatio;
    }
}
