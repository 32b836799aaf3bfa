/*
 * A vertical tip panel shown for empty or failed pages, with an image, main text, sub-text and an
 * action button inflated from one layout. Child views are looked up in onFinishInflate, which also
 * applies the initial type, so every setter needs that to have run first. The setters show or hide
 * each text according to whether its string is empty, and they render strings as HTML.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

public class ErrorView extends LinearLayout {
    public static final int COMMON_ERROR = 0x01;
    public static final int TYPE_NETWORK_ERROR = 16;
    public static final int TYPE_EMPTY = 17;
    public static final int TYPE_WARNING = 18;
    public static final int TYPE_OVER_FLOW = 19;

    /**
     * Never assigned here, so it stays 0, which matches no case and gives the network-error look.
     */
    private int mType;
    private TextView mMainText;
    private TextView mSubText;
    private TextView mActionButton;
    private ImageView mErrorImage;
    private boolean mIsSimpleType = false;

    /**
     * The two-argument constructor inflates the layout. onFinishInflate then finds the child
     * views; a view built in code calls it here, as no inflater does.
     */
    public ErrorView(Context context) {
        this(context, null);
        onFinishInflate();
    }

    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_error_tip_view, this, true);
        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * Empty or null text removes the button from the layout with GONE, unlike setNoAction, which
     * keeps its space with INVISIBLE.
     */
    private void setActionStr(String str) {
        if (TextUtils.isEmpty(str)) {
            mActionButton.setVisibility(View.GONE);
        } else {
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setText(Html.fromHtml(str));
        }
    }

    public TextView getActionButton() {
        return mActionButton;
    }

    public ImageView getIcon() {
        return mErrorImage;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mActionButton = findViewById(R.id.page_error_action);
        mMainText = findViewById(R.id.page_error_maintxt);
        mSubText = findViewById(R.id.page_error_subtxt);
        mErrorImage = findViewById(R.id.page_error_image);
        resetFlowTipType(mType);
    }

    /**
     * Only TYPE_EMPTY has its own look; TYPE_WARNING, TYPE_OVER_FLOW and COMMON_ERROR fall to the
     * network-error default. The sub-text's visibility is not touched, so a sub-text hidden by
     * setSubTips stays hidden.
     */
    public void resetFlowTipType(int type) {
        switch (type) {
            case TYPE_EMPTY:
                mSubText.setText("没有数据");
                mMainText.setVisibility(View.GONE);
                mActionButton.setVisibility(View.GONE);
                break;
            case TYPE_NETWORK_ERROR:
            default:
                mSubText.setText("啊哦，连接失败");
                mMainText.setVisibility(View.VISIBLE);
                mActionButton.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * An empty str hides the button, but the listener is still attached.
     */
    public void setAction(String str, OnClickListener listener) {
        setActionStr(str);
        mActionButton.setOnClickListener(listener);
    }

    public void setIsSimpleType(boolean isSimpleType) {
        mIsSimpleType = isSimpleType;
    }

    public void setNoAction() {
        mActionButton.setVisibility(View.INVISIBLE);
    }

    public void setSubTips(String str) {
        if (TextUtils.isEmpty(str)) {
            mSubText.setVisibility(View.GONE);
        } else {
            mSubText.setText(Html.fromHtml(str));
            mSubText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Non-empty text makes the main text visible even under TYPE_EMPTY, which had hidden it.
     */
    public void setTips(String str) {
        if (TextUtils.isEmpty(str)) {
            mMainText.setVisibility(View.GONE);
        } else {
            mMainText.setText(Html.fromHtml(str));
            mMainText.setVisibility(View.VISIBLE);
        }
    }
}
