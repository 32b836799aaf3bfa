/*
 * Shows the home title bar row with the selected grade and a shortened address, and opens a screen
 * that returns a result when either is tapped. Tapping the grade opens UserCenterGradeActivity
 * with request code HomeTabFragment.GRADE_REQUEST. Tapping the address opens
 * UserCenterSearchActivity with request code HOME_REQUEST_ADDRESS. Both go through
 * startActivityForResult on the Activity given at construction, so that Activity receives the
 * results.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.ui.activity.tabActivity.HomeTabFragment;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterGradeActivity;
import com.netease.lbsservices.teacher.ui.activity.userCenter.UserCenterSearchActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.TitleBarData;

import java.util.List;

public class DynamicHomeTitleBarDelegate extends AdapterDelegate<List<Object>> {
    /**
     * Request code for the address search screen; its value minus one is also sent as the from_win
     * extra.
     */
    public static final int HOME_REQUEST_ADDRESS = 2;
    private static final String TAG = DynamicHomeTitleBarDelegate.class.getSimpleName();
    private Activity mContext;

    public DynamicHomeTitleBarDelegate(Activity context, int viewType) {
        super(viewType);
        mContext = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof TitleBarData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TitleBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_titlebar,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object titleBarBean = items.get(position);
        // Both listeners are set again on every bind, so each tap uses the TitleBarData of the row
        // currently bound.
        if (holder instanceof TitleBarViewHolder && titleBarBean instanceof TitleBarData){
            ((TitleBarViewHolder) holder).homeGrade.setText(((TitleBarData) titleBarBean).gradeName);
            ((TitleBarViewHolder) holder).homeAddress.setText(showTitleStr(((TitleBarData) titleBarBean).buildDesc));
            ((TitleBarViewHolder) holder).homeGrade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCenterGradeActivity.class);
                    intent.putExtra("page_from", UserCenterGradeActivity.HOME);
                    mContext.startActivityForResult(intent, HomeTabFragment.GRADE_REQUEST);
                    // Uses activity_open as the enter animation and 0 for the exit, so the current
                    // screen gets no exit animation.
                    mContext.overridePendingTransition(braralix.plugin.R.anim.activity_open, 0);
                }
            });
            ((TitleBarViewHolder) holder).homeAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, UserCenterSearchActivity.class);
                    // The search screen gets the full buildDesc, not the shortened text shown in
                    // the title bar, and from_win is 2 - 1 = 1.
                    intent.putExtra("pre_city", (((TitleBarData) titleBarBean).buildDesc));
                    intent.putExtra("from_win", HOME_REQUEST_ADDRESS - 1);
                    mContext.startActivityForResult(intent, HOME_REQUEST_ADDRESS);
                }
            });
        }
    }

    /**
     * Returns an empty string for null or empty input, the input unchanged when it has at most 6
     * chars, and otherwise its first 6 chars followed by "..."; "ABCDEFGH" becomes "ABCDEF..."
     * while "ABCDEF" stays as is. Length counts UTF-16 units, so a character outside the basic
     * plane counts as two.
     */
    public String showTitleStr(String orStr){
        String tarStr = "";
        if (TextUtils.isEmpty(orStr))
            return tarStr;
        else {
            StringBuffer strBuffer = new StringBuffer(orStr);
            if (strBuffer.length() > 6){
                String spStr = strBuffer.substring(0, 6);
                tarStr = new StringBuilder(spStr).append("...").toString();
            } else {
                tarStr = orStr;
            }
        }
        return tarStr;
    }

    public class TitleBarViewHolder extends RecyclerView.ViewHolder{
        private TextView homeGrade;
        private TextView homeAddress;

        public TitleBarViewHolder(View itemView) {
            super(itemView);
            homeGrade = itemView.findViewById(R.id.home_grade);
            homeAddress = itemView.findViewById(R.id.home_address);
        }
    }
}
