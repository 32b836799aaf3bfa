/*
 * Builds a row of tappable answer circles from a string array and tracks which one is selected.
 * dynamicBuildLayout clears the selection and inflates one item per answer. Each item's text,
 * container and background go into parallel arrays at the answer's index. A tap on a container, or
 * a call to setSelectPosition, stores the index, recolors every item and then notifies the
 * listener. getCurrentIndex and getCurrentText read the selection back, returning -1 and null
 * while nothing is selected.
 */
package braralix.plugin.education.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import braralix.plugin.R;
import braralix.plugin.share.CircleImageView;
import braralix.plugin.share.DisplayUtil;

/**
 * 视频答题选项择
 */
public class VideoSelectWidget extends LinearLayout {

    /**
     * Parallel arrays: slot i of each holds the views for answer i, so the answer array may have
     * at most TotalCount entries.
     */
    protected TextView[] mTextView; //文字
    protected FrameLayout[] mItemContainer; //item容器
    protected CircleImageView[] mCircleImageView; //答题背景

    protected OnItemChangeListener mOnItemChangeListener;
    protected int mSelectIndex; //选中角标
    /**
     * Read only in the constructor to size the arrays, so changing it later does not change their
     * length.
     */
    protected int TotalCount = 4; //item数量

    public VideoSelectWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemContainer = new FrameLayout[TotalCount];
        mTextView = new TextView[TotalCount];
        mCircleImageView = new CircleImageView[TotalCount];
        // -1 marks no selection, and getCurrentText checks for it before indexing.
        mSelectIndex = -1;

    }

    public void dynamicBuildLayout(String[] answerArray) {
        if (answerArray!=null){
            // new answers start with nothing selected
            mSelectIndex = -1;
            addItemView(answerArray);
        }
    }

    private void addItemView(final String[] answerArray) {
        int arraySize = answerArray.length;
        for (int pos = 0; pos < arraySize; pos++) {
            // Inflated with a null parent, so the root's XML layout params are not applied, which
            // is why explicit params are set below.
            FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.video_select_item, null, false);
            TextView textView = frameLayout.findViewById(R.id.video_answer_txt);
            FrameLayout itemContainer = frameLayout.findViewById(R.id.video_answer_wrap);
            CircleImageView circleImageView = frameLayout.findViewById(R.id.video_answer_bg);
            // Each item is a 33dp square with a 21dp left margin, converted to pixels for the
            // current screen.
            LayoutParams layoutParams = new LayoutParams(DisplayUtil.dip2px(getContext(), 33), DisplayUtil.dip2px(getContext(), 33));
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 21);
            frameLayout.setLayoutParams(layoutParams);
            mTextView[pos] = textView;
            mItemContainer[pos] = itemContainer;
            mCircleImageView[pos] = circleImageView;
            mTextView[pos].setText(answerArray[pos]);

            // A separate final copy per iteration, so each click listener keeps its own index
            // rather than the loop variable.
            final int finalPos = pos;
            mItemContainer[pos].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is stored before the listener runs, so a listener calling
                    // getCurrentIndex sees the new value.
                    selectPerformAction(finalPos);
                    if (mOnItemChangeListener != null) {
                        mOnItemChangeListener.onAnswerChanged(v, finalPos);
                    }
                }
            });
            addView(frameLayout);
        }
    }

    public int getCurrentIndex() {
        return mSelectIndex;
    }

    public String getCurrentText() {
        String retText = null;
        // Without this guard, -1 would be used as an array index.
        if (mSelectIndex != -1) {
            if (mTextView[mSelectIndex].getText() != null) {
                retText = mTextView[mSelectIndex].getText().toString();
            }
        }
        return retText;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    protected void selectPerformAction(int selectPos) {
        // Only the upper bound is checked: with TotalCount 4, a position of 5 leaves the stored
        // selection as it was.
        if (selectPos < TotalCount) {
            mSelectIndex = selectPos;
            fireTheTargetShow(mSelectIndex);
        }
    }

    public void setOnAnswerChangeListener(OnItemChangeListener answerChangeListener) {
        mOnItemChangeListener = answerChangeListener;
    }

    /**
     * 设置默认值
     */
    public void setSelectPosition(int pos) {
        selectPerformAction(pos);
        if (mOnItemChangeListener != null) {
            // Reports the index that selectPerformAction actually stored, not the raw argument.
            mOnItemChangeListener.onAnswerChanged(mItemContainer[mSelectIndex], mSelectIndex);
        }
    }

    protected void fireTheTargetShow(int fireIndex) {
        // Every slot is repainted, so the previous selection is reset without being tracked. For
        // example, with three answers and fireIndex 2, slot 2 is highlighted, slots 0 and 1 turn
        // white with black text, and slot 3 is skipped as empty.
        for (int pos = 0; pos < TotalCount; pos++) {
            // fewer answers than slots leaves trailing slots empty
            if (mCircleImageView[pos] == null || mTextView[pos] == null) {
                continue;
            }
            if (pos == fireIndex) {
                // A color resource serves as the image, filling the circle with a solid color.
                mCircleImageView[pos].setImageResource(R.color.hlhk_logo_color);
                mTextView[pos].setTextColor(Color.parseColor("#ffffffff"));
            } else {
                mCircleImageView[pos].setImageResource(R.color.white);
                mTextView[pos].setTextColor(Color.parseColor("#ff000000"));
            }
        }
    }

    /**
     * Called after each change of selection with the container view and the selected index.
     */
    public interface OnItemChangeListener {
        void onAnswerChanged(View v, int position);
    }
}
