/*
 * Serves schedule rows to a delegate-based RecyclerView adapter. isForViewType claims positions
 * that hold ScheduleItemData, and onCreateViewHolder inflates the row and caches its views in
 * ItemViewHolder. onBindViewHolder then fills the row in two passes: bindViewData sets the text,
 * rating, tag chips and comment area, and bindListener then settles which action buttons show and
 * what they do. Entry and audit clicks open ChatRoomActivity with the constructor's context, and
 * playback clicks hand playBackInfo to IntentUtils.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.RatingBar;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.manager.RunTimeDataManager;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.IntentUtils;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.ScheduleItemData;

import java.util.List;

import braralix.plugin.education.activity.ChatRoomActivity;

/**
 * Binds one ScheduleItemData row: class text, the rating and comment area for past lessons, and
 * the entry, audit and playback buttons whose visibility depends on the item's flags and
 * mLessonType.
 */
public class DynamicScheduleItemDelegate extends AdapterDelegate<List<Object>> {


    private static final String TAG = DynamicScheduleItemDelegate.class.getSimpleName();
    /**
     * Context passed to the constructor. Only the entry and audit click handlers use it; tag
     * building and playback use the context of the view they work on.
     */
    private Context context;

    public DynamicScheduleItemDelegate(Context activity, int viewType) {
        super(viewType);
        context = activity;
    }


    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only the runtime class of the item at this position decides, so the same List<Object>
        // can mix schedule rows with other row types.
        return items.get(position) instanceof ScheduleItemData;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_schedule_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        Object data = items.get(position);
        // Both checks guard the casts. If either check fails, nothing is bound and a recycled row
        // keeps whatever it showed before.
        if (holder instanceof ItemViewHolder && data instanceof ScheduleItemData) {
            bindViewData((ItemViewHolder) holder, (ScheduleItemData) data);
            // The order matters. bindViewData always hides the audit button, and bindListener runs
            // afterwards and may show it again, so bindListener has the last word on every button.
            bindListener((ItemViewHolder) holder, (ScheduleItemData) data);
        }
    }

    private void bindListener(final ItemViewHolder holder, final ScheduleItemData data) {
        // Example: with isClickable true, isVisitor false and mLessonType FEATURE_LESSON, the
        // entry button shows highlighted. Making the item a visitor, or making it PASSED_LESSON,
        // sends it to the else branch instead.
        if (data.isClickable && !data.isVisitor && data.mLessonType != ScheduleItemData.PASSED_LESSON) {
            holder.mScheduleEntry.setVisibility(View.VISIBLE);
            holder.mScheduleEntry.setBackgroundResource(R.drawable.schedule_label_high_light);
            holder.mScheduleEntry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When RunTimeDataManager has a current room id, the click opens that room
                    // with fixed schedule strings and the flag set to true. Otherwise it opens the
                    // item's own room with the flag false and the item's start time, name and
                    // lesson count.
                    String roomId = RunTimeDataManager.getInstance().getCurrentRoomId();
                    if (!TextUtils.isEmpty(roomId)) {
                        ChatRoomActivity.start(context, roomId, roomId, true, null,
                                "17:30", "内部测试房间", "1/12课时");
                    } else {
                        ChatRoomActivity.start(context, data.mRoomId, data.mRoomId, false, null,
                                data.mTimeStartClock, data.mClassName, data.mKsPercent + "课时");
                    }
                }
            });
        } else {
            // The listener is cleared as well as hidden, because the holder is reused and would
            // otherwise keep the click action of an earlier item.
            holder.mScheduleEntry.setVisibility(View.GONE);
            holder.mScheduleEntry.setBackgroundResource(R.drawable.schedule_label_high_light_disable);
            holder.mScheduleEntry.setOnClickListener(null);
        }
        // The audit button needs a visitor, a non-empty pull URL and a type other than PASSED_LESSON. An
        // item that fails this only has its button hidden, not its listener cleared.
        if (data.isVisitor && !TextUtils.isEmpty(data.rtmpPullUrl) && data.mLessonType != ScheduleItemData.PASSED_LESSON) {
            holder.mScheduleAudit.setVisibility(View.VISIBLE);
            // This branch needs isVisitor, which already sent the entry button to its hidden
            // branch above, so audit and entry never show together.
            holder.mScheduleEntry.setVisibility(View.GONE);
            holder.mScheduleAudit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the entry path, this passes rtmpPullUrl in the argument after the
                    // boolean, where the entry path passes null.
                    ChatRoomActivity.start(context, data.mRoomId, data.mRoomId, true, data.rtmpPullUrl,
                            data.mTimeStartClock, data.mClassName, data.mKsPercent+"课时");
                }
            });
        } else {
            holder.mScheduleAudit.setVisibility(View.GONE);
        }
        // A non-empty playBackInfo takes precedence over mLessonType. With PASSED_LESSON and no
        // playback, the button shows in its disabled style with no listener. In every other case
        // it is hidden.
        if (!TextUtils.isEmpty(data.playBackInfo)) {
            holder.mSchedulePlayBack.setVisibility(View.VISIBLE);
            holder.mSchedulePlayBack.setBackgroundResource(R.drawable.schedule_label_high_light);
            holder.mSchedulePlayBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the button's own context rather than the stored field, and reads
                    // playBackInfo from the item captured at bind time.
                    IntentUtils.startInnerVideo(holder.mSchedulePlayBack.getContext(),data.playBackInfo);
                }
            });
        }else if (data.mLessonType == ScheduleItemData.PASSED_LESSON) {
            holder.mSchedulePlayBack.setVisibility(View.VISIBLE);
            holder.mSchedulePlayBack.setBackgroundResource(R.drawable.schedule_label_high_light_disable);
            holder.mSchedulePlayBack.setOnClickListener(null);
        } else {
            holder.mSchedulePlayBack.setVisibility(View.GONE);
            holder.mSchedulePlayBack.setOnClickListener(null);
        }
    }


    private void bindViewData(final ItemViewHolder holder, final ScheduleItemData data) {
        // Each bind overwrites every text field, so a reused holder shows nothing from its
        // previous item.
        holder.mScheduleTime.setText(data.mTimeClock);
        holder.mScheduleClassname.setText(data.mClassName);
        holder.mScheduleDescription.setText(data.mSubDescription);
        holder.mScheduleType.setText(data.mOnlineTxt);
        holder.mScheduleTotal.setText(data.mKsPercent+"讲");

        // Reset on every bind. bindListener decides whether the audit button comes back.
        holder.mScheduleAudit.setVisibility(View.GONE);
        // Hiding this panel hides all three action buttons together, whatever visibility
        // bindListener gives them one by one.
        if (data.mOnlineStatus) {
            holder.mSchedulePannel.setVisibility(View.VISIBLE);
        } else {
            holder.mSchedulePannel.setVisibility(View.GONE);
        }
        // A zero or negative score hides the whole rating zone. A positive one is capped by
        // onBindRating: 7 shows 5 stars, and 3 shows 3.
        if (data.commentEvaluation <=0) {
            holder.mRatingZone.setVisibility(View.GONE);
        } else {
            holder.mRatingZone.setVisibility(View.VISIBLE);
            onBindRating(holder.mCommentRatingBar, holder.mCommentSimple, data.commentEvaluation,data.commentSimple);
        }
        // When the tags are empty, the layout is only hidden and its old chips stay in it. They
        // are removed the next time onBindFlowData runs.
        if(TextUtils.isEmpty(data.commentTags)){
            holder.mCommentTag.setVisibility(View.GONE);
        }else{
            holder.mCommentTag.setVisibility(View.VISIBLE);
            onBindFlowData(holder.mCommentTag,data.commentTags);
        }
        onBindCommentDetail(holder.mCommentLabel ,holder.mCommentDetail,data.commentContent,data.mLessonType);
    }

    private void onBindRating(RatingBar mCommentRatingBar, TextView mCommentSimple, int commentEvaluation, String simpleComment) {
        // Only an upper cap is needed, since the single caller passes only positive scores.
        if(commentEvaluation >5){
            mCommentRatingBar.setStar(5);
        }else{
            mCommentRatingBar.setStar(commentEvaluation);
        }
        if(TextUtils.isEmpty(simpleComment)){
            // INVISIBLE rather than GONE keeps the space this view takes up in the row's layout.
            mCommentSimple.setVisibility(View.INVISIBLE);
        }else{
            mCommentSimple.setVisibility(View.VISIBLE);
            mCommentSimple.setText(simpleComment);
        }
    }

    private void onBindCommentDetail(TextView mCommentLabel, TextView mCommentDetail,String commentContent, int lessonType) {
        // FEATURE_LESSON hides the comment area. Any other value shows it, with a placeholder label
        // when the content is empty.
        if(lessonType != ScheduleItemData.FEATURE_LESSON){
            mCommentLabel.setVisibility(View.VISIBLE);
            mCommentDetail.setVisibility(View.VISIBLE);
            // The detail text is cleared in this case so a reused row does not keep an earlier
            // item's comment.
            if (TextUtils.isEmpty(commentContent)) {
                mCommentLabel.setText("老师暂无评语");
                mCommentDetail.setText("");
            } else {
                mCommentLabel.setText("老师评语:");
                mCommentDetail.setText(commentContent);
            }
        }else{
            mCommentLabel.setVisibility(View.GONE);
            mCommentDetail.setVisibility(View.GONE);
        }
    }

    private void onBindFlowData(FlowLayout flowLayout,String tags){
        Context context = flowLayout.getContext();
        // Clears the chips from any earlier bind first. Without this, a reused row would add new
        // chips after the old ones.
        flowLayout.removeAllViews();
        if(TextUtils.isEmpty(tags))
            return;

        // String.split keeps empty pieces in the middle but drops trailing ones. For example,
        // "a,,b," gives "a", "", "b", so there is one blank chip, and "," alone gives an empty
        // array, which the next check returns on.
        String [] tagArray =tags.split(",");
        if(tagArray == null || tagArray.length <=0)
            return;

        for(int i = 0;i<tagArray.length ;i++){
            TextView textView = new TextView(context);
            // 13 passes through DisplayUtil.dip2px and is applied as raw pixels with
            // COMPLEX_UNIT_PX.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(context,13f));
            textView.setBackgroundResource(R.drawable.schedule_comment_bg);
            textView.setTextColor(context.getResources().getColor(R.color.hlhk_schedule_comment_txt));
            textView.setGravity(Gravity.CENTER);
            textView.setText(tagArray[i]);
            textView.setPadding(DisplayUtil.dip2px(context, 9f), DisplayUtil
                    .dip2px(context, 0f), DisplayUtil.dip2px(context, 9f), DisplayUtil.dip2px(context, 0f));
            // Each chip takes the width of its own text and a fixed height from dip2px of 22, and
            // the FlowLayout places the chips.
            flowLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, DisplayUtil.dip2px(context, 22f)));
        }
    }

    /**
     * Looks up every child view once, when the row is inflated, so each bind sets values without
     * searching the view tree again.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView mScheduleTime;//上课时间
        private TextView mScheduleClassname;//课程名称
        private TextView mScheduleDescription;//课程描述
        private TextView mScheduleType;//课程类型
        private TextView mScheduleTotal;//课程课时相关

        private TextView mScheduleAudit;//跳转围观
        private TextView mSchedulePlayBack;//回放
        private TextView mScheduleEntry;//上课状态

        private View mSchedulePannel;//操作面板，包括回放课程、进入课程、围观课程按钮


        //历史课程的评论及评分相关
        private RatingBar mCommentRatingBar;
        private TextView mCommentSimple;
        private FlowLayout mCommentTag;
        private TextView mCommentDetail;
        private TextView mCommentLabel;
        /**
         * Container for the rating bar and short comment. bindViewData hides it as a whole when
         * there is no positive score.
         */
        private View mRatingZone;


        /**
         * The ids must exist in home_schedule_listitem. Each view is looked up here and reused on
         * every later bind of this holder.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            mScheduleTime = itemView.findViewById(R.id.schedule_time);
            mScheduleClassname = itemView.findViewById(R.id.schedule_classname);
            mScheduleDescription = itemView.findViewById(R.id.schedule_description);
            mScheduleType = itemView.findViewById(R.id.schedule_type);
            mScheduleTotal= itemView.findViewById(R.id.schedule_total);
            mScheduleAudit= itemView.findViewById(R.id.schedule_audit);
            mSchedulePlayBack = itemView.findViewById(R.id.schedule_play_back);
            mScheduleEntry = itemView.findViewById(R.id.schedule_entry);
            mSchedulePannel = itemView.findViewById(R.id.schedule_action_pannel);

            mCommentRatingBar= itemView.findViewById(R.id.schedule_comment_rating);
            mCommentSimple= itemView.findViewById(R.id.schedule_comment_simple);
            mCommentTag= itemView.findViewById(R.id.schedule_comment_tag);
            mCommentDetail= itemView.findViewById(R.id.schedule_comment_detail);
            mCommentLabel = itemView.findViewById(R.id.schedule_comment_label);

            mRatingZone = itemView.findViewById(R.id.schedule_rating_zone);
        }
    }
}
