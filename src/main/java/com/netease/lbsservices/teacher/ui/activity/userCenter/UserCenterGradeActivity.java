/*
 * Hosts a GradeSelectWidget and reacts to its title bar actions. A Done click with text saves the
 * grade; every action except an item tap closes the screen.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter;

import android.app.Activity;
import android.os.Bundle;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.widget.GradeSelectWidget;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;

/**
 * Grade picker. From the first start (FIRST) it goes on to the main tabs; from the home title bar
 * (HOME) it returns RESULT_OK after a save.
 */
public class UserCenterGradeActivity extends Activity implements GradeSelectWidget.OnTitleBarClick {
    public static final int FIRST = 1;
    public static final int HOME = 2;

    /**
     * Where the picker was opened from; a missing page_from extra counts as HOME.
     */
    private int mPageFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center_grade);
        mPageFrom = getIntent().getIntExtra("page_from", HOME);
        GradeSelectWidget widget = findViewById(R.id.grade_select_widget);
        widget.setOnTitleBarClick(this);
    }

    @Override
    public void onSelectOptionButton(int action, String text, int gradeId) {
        // Item taps are ignored here and keep the screen open.
        if (action == GradeSelectWidget.Action_Item) {
            return;
        }
        // Only Done with non-null text saves; other actions close without saving and leave the
        // default RESULT_CANCELED.
        if (action == GradeSelectWidget.Action_Done && text != null) {
            RunTimeDataManager.getInstance().saveGradeOption(text, gradeId);
            RunTimeDataManager.getInstance().saveGradeSelected();
            setResult(RESULT_OK);
        }
        // From FIRST the home screen opens even when nothing was saved; for example, Done with a
        // text and gradeId 3 saves the grade, sets RESULT_OK, opens home and then finishes.
        if (mPageFrom == FIRST) {
            IntentUtils.startHomeActivity(this);
        }
        finish();
    }
}
