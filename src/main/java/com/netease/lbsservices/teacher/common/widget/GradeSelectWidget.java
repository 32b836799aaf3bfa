/*
 * A grade picker with a title bar holding Cancel and Save, and four rows of three grade buttons
 * running from first grade to the last high-school year. After the layout is inflated, the rows
 * are gathered in itemContents order, each button gets its label and a click listener, and any
 * stored grade is preselected. A tap highlights that button and reports Action_Item, while Cancel
 * and Save report their action with the current selection. Grades are identified by their
 * displayed text, which findGradeId turns into a number from 1 to 12.
 */
package com.netease.lbsservices.teacher.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;

import java.util.ArrayList;

public class GradeSelectWidget extends LinearLayout implements View.OnClickListener {

    /**
     * Row i holds the labels for itemViews row i; findGradeId and the listeners depend on this
     * order and on every row having three entries.
     */
    public static String[][] itemContents = {{"一年级", "二年级", "三年级"}, {"四年级", "五年级", "六年级"},
            {"初一", "初二", "初三"}, {"高一", "高二", "高三"}};

    private TextView cancelTv;
    private TextView saveTv;

    private LinearLayout primarySchool1;
    private LinearLayout primarySchool2;
    private LinearLayout middleSchool;
    private LinearLayout highSchool;

    private View titleBar;

    /**
     * Action codes passed to OnTitleBarClick: Done for Save, Cancel for Cancel, and Item for a
     * grade tap.
     */
    public static final int Action_Cancel = 2;
    public static final int Action_Done = 1;
    public static final int Action_Item = 3;

    public interface OnTitleBarClick {
        void onSelectOptionButton(int action, String text, int gradeId);
    }

    private OnTitleBarClick mOnTitleBarClick;
    /**
     * Filled by addItemViews in the same order as the itemContents rows.
     */
    private ArrayList<LinearLayout> itemViews = new ArrayList<>();

    /**
     * Text of the highlighted grade; null until a tap or a stored grade sets it.
     */
    private String mSelectText;

    public GradeSelectWidget(Context context) {
        super(context);
    }

    public GradeSelectWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GradeSelectWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Views are inflated, found and bound only here, so the fields stay null for a widget built in
     * code until this callback runs.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        bindView();
    }

    /**
     * findViews must run before addItemViews, which would otherwise add nulls, and both must run
     * before bindItemViews, which reads the rows.
     */
    private void bindView() {
        findViews();
        addItemViews();
        bindItemViews();
    }

    private void bindItemViews() {
        cancelTv.setOnClickListener(this);
        saveTv.setOnClickListener(this);

        int size = itemViews.size();
        // Each row's three buttons, found by id inside that row, get their labels from
        // itemContents[i]; the three blocks differ only in column.
        for(int i = 0; i < size; i++) {
            LinearLayout lesson = itemViews.get(i);
            {
                final TextView lesson_1 = lesson.findViewById(R.id.lesson_1);
                lesson_1.setText(itemContents[i][0]);
                lesson_1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked button's own label becomes the selection, so the highlight
                        // and the grade id follow the displayed text.
                        mSelectText = lesson_1.getText().toString();
                        updateSelectState(mSelectText);
                        if (mOnTitleBarClick != null) {
                            mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText,findGradeId(mSelectText));
                        }
                    }
                });
            }
            {
                final TextView lesson_2 = lesson.findViewById(R.id.lesson_2);
                lesson_2.setText(itemContents[i][1]);
                lesson_2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectText = lesson_2.getText().toString();
                        updateSelectState(mSelectText);
                        if (mOnTitleBarClick != null) {
                            mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText,findGradeId(mSelectText));
                        }
                    }
                });
            }
            {
                final TextView lesson_3 = lesson.findViewById(R.id.lesson_3);
                lesson_3.setText(itemContents[i][2]);
                lesson_3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectText = lesson_3.getText().toString();
                        updateSelectState(mSelectText);
                        if (mOnTitleBarClick != null) {
                            mOnTitleBarClick.onSelectOptionButton(Action_Item, mSelectText,findGradeId(mSelectText));
                        }
                    }
                });
            }
        }

        // A stored grade is highlighted and becomes the selection, so Save before any tap reports
        // it. With none stored mSelectText stays null until a tap.
        if (RunTimeDataManager.getInstance().isGradeSelected()) {
            String stored = RunTimeDataManager.getInstance().getGradeOptionText();
            mSelectText = TextUtils.isEmpty(stored) ? null : stored;
            // An empty stored text matches no button, so every button is shown unselected.
            updateSelectState(stored);
        }
    }

    /**
     * Compares each direct TextView child of every row with text and highlights only the equal
     * ones; null or unmatched text resets all buttons to the default style.
     */
    public void updateSelectState(String text) {
        int size = itemViews.size();
        for(int i = 0; i < size; i++) {
            LinearLayout lesson = itemViews.get(i);
            int selectSize = lesson.getChildCount();
            for(int j = 0; j < selectSize; j++) {
                View textview  = lesson.getChildAt(j);
                if(textview instanceof TextView) {
                    String itemText = ((TextView)textview).getText().toString();
                    if(itemText.equals(text)) {
                        ((TextView)textview).setTextColor(getResources().getColor(R.color.hlhk_color_gradle_font_select));
                        textview.setBackgroundResource(R.drawable.uc_grade_select);
                    }else {
                        ((TextView)textview).setTextColor(getResources().getColor(R.color.hlhk_color_gradle_font_default));
                        textview.setBackgroundResource(R.drawable.uc_grade_default);
                    }
                }
            }
        }
    }

    /**
     * The order must match the itemContents rows: primarySchool1, primarySchool2, middleSchool,
     * highSchool.
     */
    private void addItemViews() {
        itemViews.add(primarySchool1);
        itemViews.add(primarySchool2);
        itemViews.add(middleSchool);
        itemViews.add(highSchool);
    }

    public void hideTitleBar(){
        titleBar.setVisibility(GONE);
    }

    public void setOnTitleBarClick(OnTitleBarClick click) {
        this.mOnTitleBarClick = click;
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.grade_select_layout, this, true);
    }

    private void findViews() {
        // The title_bar id comes from im.plugin.R, not from this module's R.
        titleBar = findViewById(im.plugin.R.id.title_bar);
        cancelTv = findViewById(R.id.grade_cancel);
        saveTv = findViewById(R.id.grade_save);

        primarySchool1 = findViewById(R.id.primary_school_1);
        primarySchool2 = findViewById(R.id.primary_school_2);
        middleSchool = findViewById(R.id.middle_school);
        highSchool = findViewById(R.id.high_school_1);
    }

    /**
     * Both buttons report the current selection, which may be null with grade id 0 if nothing was
     * chosen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.grade_cancel:
                if (mOnTitleBarClick != null) {
                    mOnTitleBarClick.onSelectOptionButton(Action_Cancel, mSelectText, findGradeId(mSelectText));
                }
                break;
            case R.id.grade_save:
                if (mOnTitleBarClick != null) {
                    mOnTitleBarClick.onSelectOptionButton(Action_Done, mSelectText, findGradeId(mSelectText));
                }
                break;
            default:
                break;
        }
    }

    // 年级编号从1开始，按行依次递增
    private int findGradeId(String selectedGrade) {
        // For 初二, at row 2 and column 1, the id is 2 × 3 + 1 + 1 = 8; null or unknown text matches
        // no entry and returns 0.
        for(int i = 0; i < 4; i++){
            for(int j = 0; j < 3; j++){
                if(itemContents[i][j].equals(selectedGrade)) {
                    return ((i*3 + j) + 1);
                }
            }
        }
        return 0;
    }
}
