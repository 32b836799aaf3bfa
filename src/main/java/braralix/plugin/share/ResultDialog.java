/*
 * Builder collects the status image resource and answer text, and build creates a ResultDialog
 * whose constructor inflates result_dialog_layout into a cancelable Dialog and fills both views at
 * once. Nothing is shown until show is called, and changing the builder afterwards does not update
 * a dialog already built.
 */
package braralix.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import braralix.plugin.R;

/**
 * 答题结果：对错图标和正确答案，点外面或返回关闭
 */
public class ResultDialog {
    private Context mContext;

    private Builder mBuilder;

    private Dialog mDialog;

    public ResultDialog(Context context, Builder builder) {
        mContext = context;
        mBuilder = builder;
        // The dialog and its views are ready once the constructor returns, so show, dismiss and
        // isShow can be called right away.
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.result_dialog_layout, null);
        mDialog = new Dialog(mContext, R.style.MNCustomDialog);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // The answer is formatted into the result_answer string; a statusImage never set stays 0,
        // which ImageView treats as no image.
        mDialog.setContentView(view);
        ((ImageView) view.findViewById(R.id.result_status_image)).setImageResource(mBuilder.statusImage);
        ((TextView) view.findViewById(R.id.result_answer_txt)).setText(mContext.getString(R.string.result_answer, mBuilder.answerTxt));
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShow() {
        return mDialog.isShowing();
    }

    public static final class Builder {
        private Context mContext;
        /**
         * Package-private so ResultDialog reads them directly; they stay null and 0 unless set.
         */
        String answerTxt;
        int statusImage;

        public Builder(Context context) {
            mContext = context;
        }

        public ResultDialog build() {
            return new ResultDialog(mContext, this);
        }

        public Builder setAnswerTxt(String answerTxt) {
            this.answerTxt = answerTxt;
            return this;
        }

        public Builder setStatusImage(int statusImage) {
            this.statusImage = statusImage;
            return this;
        }
    }
}
