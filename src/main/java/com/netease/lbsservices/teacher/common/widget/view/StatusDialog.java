/*
 * Shows a short status message in a dialog that the user cannot cancel and that closes itself
 * after a delay. Construction inflates the layout and applies the Builder's text color. Each show
 * call replaces the text and restarts the close timer on mHandler.
 */
package com.netease.lbsservices.teacher.common.widget.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;

public class StatusDialog {
    private Context mContext;
    private Builder mBuilder;

    private TextView tvShow;
    /**
     * Created with no Looper argument, so it posts to the thread that built this dialog, and that
     * thread must have a Looper.
     */
    private Handler mHandler = new Handler();
    private Dialog mDialog;

    public StatusDialog(Context context, Builder builder) {
        this.mContext = context;
        this.mBuilder = builder;

        initDialog();
    }

    public StatusDialog(Context context) {
        this(context, new Builder(context));
    }

    private void initDialog() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.mn_status_dialog_layout, null);

        mDialog = new Dialog(mContext, R.style.MNCustomDialog);
        // Neither the back key nor an outside tap closes it; only the timer or dismiss does.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(dialogView);

        // view
        tvShow = dialogView.findViewById(R.id.tvShow);

        configView();
    }

    private void configView() {
        tvShow.setTextColor(mBuilder.textColor);
    }

    public void show(String msg) {
        // Default display time is 2000 ms, two seconds.
        show(msg, 2000l);
    }

    public void show(String msg, long delayMillis) {
        tvShow.setText(msg);
        mDialog.show();

        // The dismiss timer runs on mHandler's thread. An earlier message's timer is dropped, so
        // the new message gets its full time.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, delayMillis);
    }

    /**
     * Closes it at once and drops the pending timers.
     */
    public void dismiss() {
        mHandler.removeCallbacksAndMessages(null);
        mDialog.dismiss();
    }

    public static final class Builder {
        private Context mContext;
        int textColor;

        public Builder(Context context) {
            mContext = context;
            // The default color comes from a resource; setTextColor replaces it only before build,
            // since configView reads it once at construction.
            textColor = mContext.getResources().getColor(R.color.hlhk_color_dialog_textcolor);
        }

        public StatusDialog build() {
            return new StatusDialog(mContext, this);
        }

        public Builder setTextColor(@Nullable int textColor) {
            this.textColor = textColor;
            return this;
        }
    }
}
