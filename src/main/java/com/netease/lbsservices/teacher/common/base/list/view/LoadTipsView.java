/*
 * Provides a frame layout that receives the ILoadTipsView calls and its own clicks; each of these
 * method bodies is empty, so state codes, text, tag and listener are not kept and clicks do
 * nothing.
 */
package com.netease.lbsservices.teacher.common.base.list.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

/**
 * <b>描述：</b> 加载中Tips View<br>
 */
public class LoadTipsView extends FrameLayout implements ILoadTipsView, View.OnClickListener {


    public LoadTipsView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void setTips(int state) {

    }

    @Override
    public void setTypeTag(String typeTag) {

    }

    @Override
    public void setEmptyTipsText(String text) {

    }

    @Override
    public void setOnReloadListener(OnReloadListener listener) {


    }
}
