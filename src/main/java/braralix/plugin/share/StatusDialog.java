/*
 * Shows a message in a dialog that the user cannot cancel and dismisses it after a delay, two
 * seconds by default. The constructor inflates the layout and applies the Builder's text color
 * once, so later Builder changes do not reach a dialog that already exists. mHandler holds the
 * pending dismiss, and each show resets it.
 */
package braralix.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import braralix.plugin.R;

public class StatusDialog {
    private Context mContext;

    private Dialog mDialog;

    private TextView tvShow;

    /**
     * Bound to the Looper of the constructing thread, so the dismiss runs on that thread.
     */
    private Handler mHandler = new Handler();

    private Builder mBuilder;

    public StatusDialog(Context context) {
        this(context, new Builder(context));
    }

    public StatusDialog(Context context, Builder builder) {
        this.mContext = context;
        this.mBuilder = builder;
        initDialog();
    }

    private void initDialog() {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        View dialogView = inflater.inflate(R.layout.mn_status_dialog_layout, null);
        mDialog = new Dialog(mContext, R.style.MNCustomDialog);
        // Back presses and outside touches do not close the dialog; only the posted timer
        // dismisses it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(dialogView);
        tvShow = dialogView.findViewById(R.id.tvShow);
        configView();
    }

    private void configView() {
        // 文字颜色
        tvShow.setTextColor(mBuilder.textColor);
    }

    public void show(String msg) {
        show(msg, 2000L);
    }

    public void show(String msg, long delayMillis) {
        tvShow.setText(msg);
        mDialog.show();
        // Each show() drops the earlier timer, so only the latest message's timer closes the
        // dialog.
        mHandler.removeCallbacksAndMessages(null);
        // Example: show("a") at 0 ms and show("b") at 1000 ms leave "b" on screen until 3000 ms,
        // because the first timer was removed.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mDialog.dismiss();
            }
        }, delayMillis);
    }

    public static final class Builder {
        /**
         * Package-private so configView can read it directly. It starts as the resource color set
         * in the constructor.
         */
        int textColor;
        private Context mContext;

        public Builder(Context context) {
            this.mContext = context;
            textColor = mContext.getResources().getColor(R.color.hlhk_color_dialog_textcolor);
        }

        /**
         * Uses the context given to the Builder, which may differ from one passed to the other
         * constructor.
         */
        public StatusDialog build() {
            return new StatusDialog(mContext, this);
        }

        public Builder setTextColor(@Nullable int textColor) {
            this.textColor = textColor;
            return this;
        }
    }
}
