/*
 * Fills a DetailInfoData row with a teacher and class summary: avatar, name, distance, class name,
 * sub description, the two count texts and a wrapping row of tag chips. onBindViewHolder checks
 * both classes and calls bindViewData. bindViewData writes each field into the views cached by
 * InfoViewHolder and rebuilds the tags through onBindFlowData. The constructor keeps the activity
 * as a Context, which createDialog casts back to Activity to read the screen size for a
 * full-screen dialog.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailInfoData;

import java.util.List;

public class DynamicDetailInfoDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailInfoDelegate.class.getSimpleName();
    /**
     * Has to be an Activity, since createDialog casts it to one.
     */
    private Context context;

    public DynamicDetailInfoDelegate(DetailActivity detailActivity, int dynamicInfoType) {
        super(dynamicInfoType);
        context = detailActivity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailInfoData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new InfoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_info,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object infoObject = items.get(position);
        // Binding runs only when both holder and item match, so the casts in the calls below
        // cannot fail.
        if (holder instanceof InfoViewHolder && infoObject instanceof DetailInfoData) {
            bindViewData(((InfoViewHolder) holder), (DetailInfoData) infoObject);
            bindListener(((InfoViewHolder) holder));
        }
    }

    private void findViews() {

    }

    private void bindListener(InfoViewHolder holder) {

    }

    /**
     * Each of these views is written on every bind, so a recycled holder does not keep an earlier
     * item's text or tags.
     */
    private void bindViewData(InfoViewHolder holder, DetailInfoData dynamicItem) {
        // onBindFlowData clears the chip row before rebuilding it from this list.
        onBindFlowData(holder.mDetailInfoLabels, dynamicItem.tags);
        holder.mDetailInfoClassname.setText(dynamicItem.className);
        holder.mDetailInfoSubDes.setText(dynamicItem.subDesc);
        ImageDisplayUtil.displayUrlImage(holder.mDetailInfoAvatar , dynamicItem.avatarUrl);
        holder.mDetailInfoName.setText(dynamicItem.teacherName);
        holder.mDetailInfoDistance.setText(dynamicItem.distance);
        holder.mDetailInfoBaoming.setText(dynamicItem.avaCountTxt);
        holder.mDetailInfoRemain.setText(dynamicItem.remCountTxt);
    }

    /**
     * Builds a dialog from the info dialog layout, sized to the full screen in pixels; touching
     * outside does not cancel it, and the caller is left to show it.
     */
    public Dialog createDialog() {
        // Null root because the dialog window, not a view group, hosts this view.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.mn_info_dialog_layout, null);
        final Dialog mDialog = new Dialog(context, R.style.MNCustomDialog);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(dialogView);
        // Reads the display's width and height in pixels, for example 1080 by 1920, which become
        // the window size below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        int screenH = dm.heightPixels;
        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        layoutParams.width = screenW;
        layoutParams.height = screenH;
        // The changed attributes are written back to the window after setContentView so the new
        // size takes effect.
        mDialog.getWindow().setAttributes(layoutParams);
        return mDialog;
    }

    /**
     * Rebuilds the chip row. Each tag becomes a centered TextView with the label background and
     * color, 13 dp text, 8 dp side padding and 6 dp top and bottom padding, added at wrap width
     * and 25 dp height.
     */
    private void onBindFlowData(FlowLayout mDetailInfoLabels, List<String> tags) {
        final Context context = mDetailInfoLabels.getContext();
        // A recycled holder still carries the tags of its previous bind
        mDetailInfoLabels.removeAllViews();
        // A null or empty list leaves the layout empty after the clear above.
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                TextView typeTextView = new TextView(context);
                // The unit is pixels because dip2px has already converted the 13 dp value; the
                // default sp unit would scale it a second time.
                typeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(context, 13.0f));
                typeTextView.setBackgroundResource(R.drawable.detail_teacher_label_bg);
                typeTextView.setTextColor(context.getResources().getColor(R.color.hlhk_detail_label_text));
                typeTextView.setGravity(Gravity.CENTER);
                typeTextView.setText(tags.get(i));
                typeTextView.setPadding(DisplayUtil.dip2px(context, 8), DisplayUtil.dip2px(context, 6),
                        DisplayUtil.dip2px(context, 8), DisplayUtil.dip2px(context, 6));
                mDetailInfoLabels.addView(typeTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        DisplayUtil.dip2px(context, 25.0f)));
            }
        }
    }


    /**
     * Caches the child views of the info layout once per inflated row, so binds only set values.
     */
    public class InfoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mDetailInfoRight;
        private SimpleDraweeView mDetailInfoAvatar;
        private TextView mDetailInfoName;
        private TextView mDetailInfoDistance;
        private TextView mDetailInfoClassname;
        private FlowLayout mDetailInfoLabels;
        private TextView mDetailInfoSubDes;
        private TextView mDetailInfoBaoming;
        private TextView mDetailInfoRemain;
        
        public InfoViewHolder(View itemView) {
            super(itemView);
            mDetailInfoRight = itemView.findViewById(R.id.detail_info_right);
            mDetailInfoAvatar = itemView.findViewById(R.id.detail_info_avatar);
            mDetailInfoName = itemView.findViewById(R.id.detail_info_name);
            mDetailInfoDistance = itemView.findViewById(R.id.detail_info_distance);
            mDetailInfoClassname = itemView.findViewById(R.id.detail_info_classname);
            mDetailInfoLabels = itemView.findViewById(R.id.detail_info_labels);
            mDetailInfoSubDes = itemView.findViewById(R.id.detail_info_sub_des);
            mDetailInfoBaoming = itemView.findViewById(R.id.detail_info_baoming);
            mDetailInfoRemain = itemView.findViewById(R.id.detail_info_remain);
        }

    }
}
