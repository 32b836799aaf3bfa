/*
 * Builds and wraps a full-screen dialog that shows one label and one action button. The Builder
 * collects the label and the click listener. Construction inflates the layout, sizes the window to
 * the display and binds the views at once, so the dialog is ready before show is called. Tapping
 * the action runs the Builder's listener, if set, and then dismisses; back or an outside tap also
 * cancels it.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

public class CommonEasyAlertDialog {
    private Context mContext;
    private Builder mBuilder;

    private TextView mLabelText, mActionBtn;
    private Dialog mDialog;

    /**
     * Uses an empty Builder, so the label gets no text and the action only dismisses.
     */
    public CommonEasyAlertDialog(Context context) {
        this(context, new Builder(context));
    }

    public CommonEasyAlertDialog(Context context, Builder builder) {
        mContext = context;
        mBuilder = builder;

        initDialog();
    }

    private void initDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.common_easy_dialog_layout, null);
        mDialog = new Dialog(mContext, R.style.MNCustomDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(dialogView);

        // 设置尺寸
        DisplayMetrics dm = new DisplayMetrics();
        // The context must be an Activity, since any other Context fails this cast; width and
        // height are set to the full display size in pixels.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = screenW;
        layoutParams.height = screenH;
        mDialog.getWindow().setAttributes(layoutParams);

        // view
        mLabelText = dialogView.findViewById(R.id.easy_dialog_label);
        mActionBtn = dialogView.findViewById(R.id.easy_dialog_action);

        configView();
    }

    private void configView() {
        // The label is copied once here, while the listener is read on every click, so a listener
        // changed on the Builder later still takes effect.
        mLabelText.setText(mBuilder.labelTxt);
        mActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBuilder.onClickListener != null) {
                    mBuilder.onClickListener.onClick(v);
                }
                // Dismissal comes after the listener, so the listener runs while the dialog is
                // still showing.
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        mDialog.show();
        mDialog.setCanceledOnTouchOutside(true);
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public static final class Builder {
        private Context mContext;
        String labelTxt;
        private View.OnClickListener onClickListener;

        public Builder(Context context) {
            mContext = context;
        }

        public CommonEasyAlertDialog build() {
            return new CommonEasyAlertDialog(mContext, this);
        }

        public Builder setLabelTxt(@Nullable String labelTxt) {
            this.labelTxt = labelTxt;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }
    }
}
