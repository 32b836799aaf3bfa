/*
 * Landscape overlay for a class-room video view. It inflates its layout and routes clicks to the
 * hand-raise toggle, the full-screen switch, answer submission and the collapse and expand
 * controls of the answer panel. Homework flows through onHomeWorkArrival, which either builds
 * option views and opens the panel with a one-second timer, or closes the panel and shows a result
 * dialog. submitHomeWorkRequest sends the chosen option to the room creator and keeps it in
 * mSubmitAnswer for that later comparison. The timer runs on handler and counts liveTime until
 * closeHomeWorkPanel resets it.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.RequestCallback;

import java.util.Locale;

import braralix.plugin.R;
import braralix.plugin.education.helper.MsgHelper;
import braralix.plugin.education.model.QuestionInfo;
import braralix.plugin.education.module.MeetingOptCommand;
import braralix.plugin.share.DisplayUtil;
import braralix.plugin.share.GSensor;
import braralix.plugin.share.ResultDialog;
import braralix.plugin.share.ToastUtil;

public class LandscapeControlBox extends AbsControlBox implements View.OnClickListener, VideoSelectWidget.OnItemChangeListener {
    private View openPanelDivider;
    private View closePanelDivider;
    private TextView chatRoomApplyLandscapeBtn;
    private ImageView cancelFullScreenImage;
    private RelativeLayout videoAnswerPanelQuestion;
    private LinearLayout videoAnswerPanelCommon;
    private RelativeLayout videoAnswerBottomPanel;
    private LinearLayout controlOpenPanel;
    private LinearLayout controlClosePanel;
    private VideoSelectWidget videoSelectWidget;
    private TextView videoClassLabel;
    private TextView videoAnswerLabel;
    private TextView videoAnswerSubmitBtn;
    private TextView videoAnswerTime;
    /**
     * Id of the latest question received, stored for end events as well as arrivals and sent back
     * by createAnswer.
     */
    private String mQuestionId;
    private String mSubmitAnswer;//提交的答案
    private ResultDialog mResultDialog;
    /**
     * Elapsed answer time in milliseconds. It grows by 1000 per tick and is reset only in
     * closeHomeWorkPanel.
     */
    private long liveTime;
    /**
     * Bound to the looper of the thread that constructs this view; timer ticks run on that thread.
     */
    private Handler handler = new Handler();

    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling comes first, so the chain repeats every second until removeCallbacks or
            // removeCallbacksAndMessages drops it. The first tick, posted by openHomeWorkPanel,
            // runs at once, so the time first reads 00:01.
            handler.postDelayed(timerRunnable, 1000);
            //答题计时
            liveTime += 1000;
            // Only minutes and seconds are kept, independent of the time zone. 75000 ms reads
            // "01:15", and 3,600,000 ms wraps to "00:00".
            videoAnswerTime.setText(String.format(Locale.US, "%02d:%02d", liveTime / 60000 % 60, liveTime / 1000 % 60));
        }
    };

    public LandscapeControlBox(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LandscapeControlBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @Override
    public void updateUIBox() {
        switchHandsUpLayout();
    }

    /**
     * Only the class label and the common panel change; the answer panel keeps its own visibility.
     */
    @Override
    public void toggleControlBox(boolean flag) {
        if (flag) {
            videoClassLabel.setVisibility(View.VISIBLE);
            videoAnswerPanelCommon.setVisibility(View.VISIBLE);
        } else {
            videoClassLabel.setVisibility(View.GONE);
            videoAnswerPanelCommon.setVisibility(View.GONE);
        }
    }

    private void initView(Context context) {
        // Inflating into this view must come before findViews, and findViews before setListeners,
        // or the lookups and listener calls hit null fields.
        LayoutInflater.from(context).inflate(R.layout.landscape_control_view, this, true);
        findViews();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.video_answer_panel_hands_btn) {//请麦按钮
            // Audit viewers get the status dialog, and no notification is sent.
            if (mIsAudit) {
                mStatusDialog.show(getResources().getString(R.string.forbidden_audit));
            } else {
                speakRequestCancel();
                // speakRequestCancel has already written the new hand flag to the cache, so this
                // redraw shows the new state at once.
                switchHandsUpLayout(chatRoomApplyLandscapeBtn);
            }
        } else if (i == R.id.video_answer_panel_full_screen) {//全屏按钮
            // Full-screen switching is handed to GSensor, built from the application context.
            GSensor.init(getContext().getApplicationContext()).toggleScreen();
        } else if (i == R.id.video_answer_submit_btn) {//提交答案
            submitHomeWorkRequest();
        } else if (i == R.id.control_close_panel) {//关闭面板
            shrinkPanel();
        } else if (i == R.id.control_open_panel) {//打开面板
            expandPanel();
        }
    }

    //提交作业
    private void submitHomeWorkRequest() {
        //选中了答案才发送提交通知
        if (videoSelectWidget != null && !TextUtils.isEmpty(videoSelectWidget.getCurrentText())) {
            // Nothing is sent unless an option is selected. The answer is stored before sending,
            // so it is still judged when the question ends, even if the send fails.
            mSubmitAnswer = videoSelectWidget.getCurrentText();

            JSONObject data = createAnswer();

            MsgHelper.getInstance().sendP2PCustomNotification(mClassId,
                    MeetingOptCommand.HOMEWORK_REQUEST_SUBMIT.getValue(),
                    MeetingOptCommand.CATEGORY_HOMEWORK.getValue(),
                    mRoomInfo.getCreator(),
                    null,
                    data,
                    new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Success only hides the options; the timer keeps running until
                            // closeHomeWorkPanel.
                            if (videoAnswerPanelQuestion != null) {//收起答题选项界面
                                videoAnswerPanelQuestion.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                            // On failure or exception the panel stays open, so the answer can be
                            // submitted again.
                            ToastUtil.makeText(getContext(), getResources().getString(R.string.submit_homework_error), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            ToastUtil.makeText(getContext(), getResources().getString(R.string.submit_homework_error), Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    @NonNull
    private JSONObject createAnswer() {
        JSONObject data = new JSONObject();
        JSONObject innerData = new JSONObject();
        innerData.put("questionId", mQuestionId);
        innerData.put("answer", mSubmitAnswer);
        data.put("questionInfo", innerData);
        data.put("command", MeetingOptCommand.HOMEWORK_REQUEST_SUBMIT.getValue());
        data.put("classId", mClassId);
        data.put("category", MeetingOptCommand.CATEGORY_HOMEWORK.getValue());
        return data;
    }


    /**
     * Overload fixed to the landscape hand button, used by updateUIBox.
     */
    public void switchHandsUpLayout() {
        switchHandsUpLayout(chatRoomApplyLandscapeBtn);
    }

    private void setListeners() {
        cancelFullScreenImage.setOnClickListener(this);

        // onAnswerChanged is empty, so a selection only matters when submit reads the current
        // text.
        videoSelectWidget.setOnAnswerChangeListener(this);
        controlOpenPanel.setOnClickListener(this);
        controlClosePanel.setOnClickListener(this);
        videoAnswerSubmitBtn.setOnClickListener(this);

        chatRoomApplyLandscapeBtn.setOnClickListener(this);
    }

    //arrival为HOMEWORK_RESPONSE_ARRIVAL时展示题目，否则结束答题并提示结果
    public void onHomeWorkArrival(int arrival, QuestionInfo info) {

        // Opening is deferred to the end so that it happens only after the option views have been
        // built.
        boolean shouldOpenPanel = false;

        if (info == null) {//没有题目信息，关闭答题框
            closeHomeWorkPanel();
        } else {
            // The id is stored for arrival and end events alike.
            mQuestionId = info.questionId;
            // HOMEWORK_RESPONSE_ARRIVAL (18) opens a question. Any other code, such as
            // HOMEWORK_RESPONSE_END (19), closes the panel and judges the stored answer.
            if (MeetingOptCommand.HOMEWORK_RESPONSE_ARRIVAL.getValue() == arrival) {
                String options = info.options;
                if (!TextUtils.isEmpty(options)) {
                    // split drops trailing empty strings, so "A;B;C;" gives three options: A, B
                    // and C.
                    String[] optionArray = options.split(";");
                    if (optionArray != null && options.length() > 0) {
                        resetValues();
                        videoSelectWidget.dynamicBuildLayout(optionArray);
                        //答案页弹起
                        shouldOpenPanel = true;
                    }
                }
            } else {
                //先关闭答题界面
                closeHomeWorkPanel();

                // 答题成功或者失败，需要提示
                if (!TextUtils.isEmpty(info.correctAnswer) && info.correctAnswer.equals(mSubmitAnswer)) {//答题成功
                    // With correctAnswer "B", a submitted "B" shows the success dialog. A
                    // different answer, or none (mSubmitAnswer null), shows the fail dialog. An
                    // empty correctAnswer shows no dialog.
                    mResultDialog = new ResultDialog.Builder(getContext())
                            .setAnswerTxt(info.correctAnswer)
                            .setStatusImage(R.drawable.video_answer_success)
                            .build();
                    // The dialog is kept in mResultDialog so that resetValues can dismiss it when
                    // the next question arrives.
                    mResultDialog.show();
                } else if (!TextUtils.isEmpty(info.correctAnswer) && !info.correctAnswer.equals(mSubmitAnswer)) {
                    //答题失败
                    mResultDialog = new ResultDialog.Builder(getContext())
                            .setAnswerTxt(info.correctAnswer)
                            .setStatusImage(R.drawable.video_answer_fail)
                            .build();
                    mResultDialog.show();
                }
            }
        }

        if (shouldOpenPanel) {
            openHomeWorkPanel();
        }
    }


    private void resetValues() {
        // Clears the previous question's state: a result dialog still showing is dismissed, the
        // old option views are removed and the stored answer is cleared. A new question left
        // unanswered is therefore judged against null. liveTime is left as it is.
        if (mResultDialog != null && mResultDialog.isShow()) {
            mResultDialog.dismiss();
        }
        videoSelectWidget.removeAllViews();
        mSubmitAnswer = null;
    }

    public void openHomeWorkPanel() {
        // removeCallbacksAndMessages(null) drops every pending post on this handler, so repeated
        // opens never run two timer chains. liveTime is not reset here, so it continues from its
        // last value unless closeHomeWorkPanel ran in between.
        handler.removeCallbacksAndMessages(null);
        handler.post(timerRunnable);

        videoAnswerPanelQuestion.setVisibility(View.VISIBLE);
    }


    public void closeHomeWorkPanel() {
        // Resetting liveTime and removing the callback stops the count. The time text keeps its
        // last value until the next tick overwrites it.
        liveTime = 0;

        handler.removeCallbacks(timerRunnable);

        videoAnswerPanelQuestion.setVisibility(View.GONE);
    }

    @Override
    public void onAnswerChanged(View target, int which) {
    }

    public void shrinkPanel() {
        // Collapses the answer panel down to its open toggle. The handler is untouched, so the
        // timer keeps counting while the panel is collapsed.
        videoAnswerPanelQuestion.setBackgroundResource(R.drawable.video_homework_view_close_bg);
        // The collapsed width is 132dp. expandPanel restores MATCH_PARENT.
        videoAnswerPanelQuestion.getLayoutParams().width = DisplayUtil.dip2px(this.getContext(), 132.0f);
        openPanelDivider.setVisibility(View.VISIBLE);
        controlOpenPanel.setVisibility(View.VISIBLE);
        closePanelDivider.setVisibility(View.GONE);
        controlClosePanel.setVisibility(View.GONE);
        videoSelectWidget.setVisibility(View.GONE);
        videoAnswerSubmitBtn.setVisibility(View.GONE);
        videoAnswerTime.setVisibility(View.GONE);
    }

    public void expandPanel() {
        // Reverses shrinkPanel, showing the close toggle, options, submit button and timer over a
        // semi-transparent background.
        videoAnswerPanelQuestion.setBackgroundResource(R.color.hlhk_bg_transparent_60);
        videoAnswerPanelQuestion.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        openPanelDivider.setVisibility(View.GONE);
        controlOpenPanel.setVisibility(View.GONE);
        closePanelDivider.setVisibility(View.VISIBLE);
        controlClosePanel.setVisibility(View.VISIBLE);
        videoSelectWidget.setVisibility(View.VISIBLE);
        videoAnswerSubmitBtn.setVisibility(View.VISIBLE);
        videoAnswerTime.setVisibility(View.VISIBLE);
    }

    public void updateClassInfo(String className) {
        videoClassLabel.setText(className);
    }

    private void findViews() {
        // The views that setListeners and the panel methods use are dereferenced without null
        // checks, so their ids must exist in landscape_control_view.
        videoAnswerBottomPanel = findViewById(R.id.video_answer_bottom_panel);
        videoClassLabel = findViewById(R.id.portrait_class_category_tv);
        videoAnswerPanelQuestion = findViewById(R.id.video_answer_panel_question);
        videoAnswerPanelCommon = findViewById(R.id.video_answer_panel_common);
        chatRoomApplyLandscapeBtn = findViewById(R.id.video_answer_panel_hands_btn);
        cancelFullScreenImage = findViewById(R.id.video_answer_panel_full_screen);
        openPanelDivider = findViewById(R.id.control_open_divider);
        controlOpenPanel = findViewById(R.id.control_open_panel);
        closePanelDivider = findViewById(R.id.control_close_divider);
        controlClosePanel = findViewById(R.id.control_close_panel);
        videoSelectWidget = findViewById(R.id.video_answer_widget);
        videoAnswerLabel = findViewById(R.id.video_answer_label);
        videoAnswerSubmitBtn = findViewById(R.id.video_answer_submit_btn);
        videoAnswerTime = findViewById(R.id.video_answer_time);
    }
}
