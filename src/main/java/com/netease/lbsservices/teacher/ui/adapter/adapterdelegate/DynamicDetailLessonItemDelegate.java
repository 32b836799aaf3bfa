/*
 * Draws one lesson row of the detail list from a DetailItemData and its mClass lesson.
 * bindDataView writes the label, lesson name and sub description, and picks an open or closed
 * style from the class type. statusView applies that style and chooses the status label by the
 * lesson's online flag. bindViewListener then wires the picture to the video player. Both binding
 * steps run in that order on every bind, and each one resets the views it touches, so recycled
 * rows carry nothing over in them.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.helper.util.DetailPageUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.DetailItemData;

import java.util.List;

public class DynamicDetailLessonItemDelegate extends AdapterDelegate<List<Object>> {
    private static final String TAG = DynamicDetailLessonItemDelegate.class.getSimpleName();
    /**
     * The activity passed in, used for resource colors and to start the video.
     */
    private Context mContext;
    /**
     * Style codes passed to statusView; a value other than these two would leave the row's colors
     * and status untouched.
     */
    public static final int OPEN = 1;
    public static final int CLOSE = 2;

    public DynamicDetailLessonItemDelegate(DetailActivity detailActivity, int lessonType) {
        super(lessonType);
        mContext = detailActivity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof DetailItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ListItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_main_lesson_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object itemObject = items.get(position);
        if (holder instanceof ListItemViewHolder && itemObject instanceof DetailItemData) {
            bindDataView((ListItemViewHolder) holder, (DetailItemData) itemObject);
            bindViewListener((ListItemViewHolder) holder, (DetailItemData) itemObject);
        }
    }

    /**
     * Caches the row's children once per inflated row; mViewHelp is the view toggled by the data's
     * position flag.
     */
    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        private View mViewHelp;
        private TextView mDetailItemNo;
        private ImageView mDetailItemPic;
        private TextView mDetailItemStatus;
        private TextView mDetailItemClassname;
        private TextView mDetailItemSubinfo;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            mViewHelp = itemView.findViewById(R.id.detail_help_height);
            mDetailItemNo = itemView.findViewById(R.id.detail_item_no);
            mDetailItemPic = itemView.findViewById(R.id.detail_item_pic);
            mDetailItemStatus = itemView.findViewById(R.id.detail_item_online_status);
            mDetailItemClassname = itemView.findViewById(R.id.detail_item_classname);
            mDetailItemSubinfo = itemView.findViewById(R.id.detail_item_subinfo);
        }
    }

    private void bindDataView(ListItemViewHolder holder, DetailItemData detailItemData) {
        holder.mDetailItemNo.setText(detailItemData.labelStr);
        // The data's own position field decides this, not the adapter position: only the value 1
        // shows mViewHelp, and every other value hides it so a recycled row doesn't keep it.
        if (detailItemData.position == 1) {
            holder.mViewHelp.setVisibility(View.VISIBLE);
        } else {
            holder.mViewHelp.setVisibility(View.GONE);
        }
        // mClass is read without a null check here and in bindViewListener, so each DetailItemData
        // bound here needs a lesson.
        holder.mDetailItemClassname.setText(detailItemData.mClass.lessonName);
        int classType = detailItemData.mClass.classType;
        boolean isOnline = detailItemData.mClass.online;
        // Class types 0, 1, 2 and 4 are shown as open, all others as closed
        if (classType == 0 || classType == 1 ||
                classType == 2 || classType == 4) {
            // The sub description comes from DetailPageUtil with the same start time, duration and
            // type in both branches; only the style passed to statusView differs.
            String subDes = DetailPageUtil.lessonSubDescription(detailItemData.mClass.startAt, detailItemData
                    .mClass.duration, classType);
            holder.mDetailItemSubinfo.setText(subDes);
            statusView(holder, OPEN, isOnline);
        } else {
            String subDes = DetailPageUtil.lessonSubDescription(detailItemData.mClass.startAt, detailItemData
                    .mClass.duration, classType);
            holder.mDetailItemSubinfo.setText(subDes);
            statusView(holder, CLOSE, isOnline);
        }
    }

    /**
     * Sets the name and number colors, then the status view's text, background and text color;
     * every path sets all three, so a recycled status view never mixes two styles.
     */
    private void statusView(ListItemViewHolder holder, int status, boolean isOnline) {
        // Open rows use the plugin's dark text color for name and number, and a badge whose
        // background and color differ for online and offline lessons.
        if (status == OPEN) {
            holder.mDetailItemClassname.setTextColor(mContext.getResources().getColor(braralix.plugin.R.color.hlhk_color_333));
            holder.mDetailItemNo.setTextColor(mContext.getResources().getColor(braralix.plugin.R.color.hlhk_color_333));
            if (isOnline) {
                holder.mDetailItemStatus.setText("直播");
                holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_enable_online);
                holder.mDetailItemStatus.setTextColor(mContext.getResources().getColor(R.color.hlhk_lesson_enable_online));
            } else {
                holder.mDetailItemStatus.setText("线下");
                holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_enable_offline);
                holder.mDetailItemStatus.setTextColor(mContext.getResources().getColor(R.color.hlhk_lesson_enable_offline));
            }
        } else if (status == CLOSE) {
            holder.mDetailItemClassname.setTextColor(mContext.getResources().getColor(R.color.hlhk_detail_tip_text));
            holder.mDetailItemNo.setTextColor(mContext.getResources().getColor(R.color.hlhk_detail_tip_text));
            holder.mDetailItemStatus.setBackgroundResource(R.drawable.detail_lesson_disable);
            holder.mDetailItemStatus.setTextColor(mContext.getResources().getColor(R.color.hlhk_lesson_disable));
            if (isOnline) {
                holder.mDetailItemStatus.setText("线上");
            } else {
                holder.mDetailItemStatus.setText("线下");
            }

        }
    }

    /**
     * The picture opens the video only when the lesson has a non-empty httpPullUrl and the picture
     * is visible at bind time. Its visibility is read here, never set. Otherwise the listener is
     * cleared, so a recycled row does not open the previous lesson's video.
     */
    private void bindViewListener(ListItemViewHolder holder, DetailItemData detailItemData) {
        // Read once at bind time and captured by the listener, so a click starts the URL of the
        // lesson the row showed when it was bound.
        final String url = detailItemData.mClass.httpPullUrl;
        if (!TextUtils.isEmpty(url) && holder.mDetailItemPic.getVisibility() == View.VISIBLE) {
            holder.mDetailItemPic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtils.startVideoView(mContext, url);
                }
            });
        } else {
            holder.mDetailItemPic.setOnClickListener(null);
        }
    }
}
