/*
 * Binds HomeItemData rows into course cards and opens DetailActivity when one is tapped.
 * onBindViewHolder hands the row to bindViewData, which fills the image, name, prices, lesson
 * count, distance, enrolment count and start day, and which calls onBindFlowData to rebuild the
 * tag chips from a comma-separated string. The click listener logs a SCHEDULE event, then passes
 * the row's schedule hash id and distance to the detail screen. Because holders are recycled,
 * visibility and the tag list are set on every bind rather than only when they change.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.lbsservices.teacher.common.widget.flowlayout.FlowLayout;
import com.netease.lbsservices.teacher.helper.util.DisplayUtil;
import com.netease.lbsservices.teacher.helper.util.ImageDisplayUtil;
import com.netease.lbsservices.teacher.ui.activity.detail.DetailActivity;
import com.netease.lbsservices.teacher.ui.adapter.adapterdata.HomeItemData;

import java.util.List;

import user.common.hubble.UserBehavior;

public class DynamicHomeItemDelegate extends AdapterDelegate<List<Object>> {

    private static final String TAG = DynamicHomeItemDelegate.class.getSimpleName();

    /**
     * Activity that starts DetailActivity on clicks.
     */
    private Activity context;

    public DynamicHomeItemDelegate(Activity activity, int viewType) {
        super(viewType);
        context = activity;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        return items.get(position) instanceof HomeItemData;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_listitem, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof ItemViewHolder){
            // Defaults used when the row is not HomeItemData: the listener is still attached and
            // would open the detail screen with an empty hash id and a distance of 0.
            String hashId = "";
            int distance = 0;
            Object data = items.get(position);
            if (data instanceof HomeItemData){
                bindViewData((HomeItemData) data, holder);
                hashId = ((HomeItemData) data).scheduleHashId;
                distance = ((HomeItemData) data).distance;
            }
            // Copied into final locals so the anonymous listener can capture this bind's values.
            final String finalHashId = hashId;
            final int finalDistance = distance;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserBehavior.ClickEvent("SCHEDULE", finalHashId);

                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra(DetailActivity.SCHEDULE, finalHashId);
                    intent.putExtra(DetailActivity.DISTANCE, finalDistance);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Caches the card's child views, looked up once when the holder is created.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView mHomeItemBookImage;
        private TextView mHomeItemBookName;
        private FlowLayout mHomeMainListitemTags;
        private TextView mHomeItemTime;
        private TextView mHomeItemLesson;
        private TextView mHomeItemLocation;
        private TextView mHomeItemCurrentPrice;
        private TextView mHomeItemOldPrice;
        private TextView mHomeItemState;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mHomeItemBookImage = itemView.findViewById(R.id.home_item_book_image);
            mHomeItemBookName = itemView.findViewById(R.id.home_item_book_name);

            mHomeMainListitemTags = itemView.findViewById(R.id.home_main_listitem_tags);
            mHomeItemTime = itemView.findViewById(R.id.home_item_time);
            mHomeItemLesson = itemView.findViewById(R.id.home_item_lesson);
            mHomeItemLocation = itemView.findViewById(R.id.home_item_location);
            mHomeItemCurrentPrice = itemView.findViewById(R.id.home_item_current_price);
            mHomeItemOldPrice = itemView.findViewById(R.id.home_item_old_price);
            mHomeItemState = itemView.findViewById(R.id.home_item_state);
        }
    }

    /**
     * Every field is written on each call, so a recycled holder shows nothing left over from a
     * previous row. The book name is courseName and scheduleName joined with no separator, and the
     * prices become text by concatenation with an empty string.
     */
    private void bindViewData(HomeItemData homeItemData, RecyclerView.ViewHolder holder) {
        onBindFlowData(((ItemViewHolder) holder).mHomeMainListitemTags, homeItemData.tags);
        ImageDisplayUtil.displayUrlImage(((ItemViewHolder) holder).mHomeItemBookImage, homeItemData.imageUrl);
        ((ItemViewHolder) holder).mHomeItemBookName.setText(homeItemData.courseName + homeItemData.scheduleName);
        ((ItemViewHolder) holder).mHomeItemCurrentPrice.setText("" + homeItemData.currentPrice);
        ((ItemViewHolder) holder).mHomeItemLesson.setText(homeItemData.classCount + "节课");
        // Both branches set visibility explicitly; INVISIBLE keeps the location's space in the
        // layout for fully online courses, and the distance text is still set behind it.
        if(homeItemData.allOnline){
            ((ItemViewHolder) holder).mHomeItemLocation.setVisibility(View.INVISIBLE);
        } else {
            ((ItemViewHolder) holder).mHomeItemLocation.setVisibility(View.VISIBLE);
        }
        ((ItemViewHolder) holder).mHomeItemLocation.setText(homeItemData.distance + " km");//插入距离部分
        ((ItemViewHolder) holder).mHomeItemOldPrice.setText(""+ homeItemData.originalPrice);
        ((ItemViewHolder) holder).mHomeItemOldPrice.getPaint().setFlags(((ItemViewHolder) holder).mHomeItemOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//插入删除线

        // The enrolled count is maxStudent minus availableCount; with 30 and 22 the label reads
        // (8人已报名), while a difference of zero hides the label but keeps its space.
        if(homeItemData.maxStudent - homeItemData.availableCount == 0){
            ((ItemViewHolder) holder).mHomeItemState.setVisibility(View.INVISIBLE);
        } else {
            ((ItemViewHolder) holder).mHomeItemState.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).mHomeItemState.setText("("+ (homeItemData.maxStudent - homeItemData.availableCount) + "人已报名)");
        }

        ((ItemViewHolder) holder).mHomeItemTime.setText(homeItemData.startDay + "开课");
    }

    /**
     * Clears the flow layout first so chips from a previous row never pile up on a recycled
     * holder, then adds one centered TextView per comma-separated tag. A null or empty string
     * leaves the layout empty, and "A,B" yields two chips, "A" and "B". The text size is applied
     * in raw pixels from dip2px.
     */
    private void onBindFlowData(FlowLayout flowLayout, String tags) {
        Context context = flowLayout.getContext();
        flowLayout.removeAllViews();

        if (!TextUtils.isEmpty(tags)) {
            final String[] tagArray = tags.split(",");
            if (tagArray != null && tagArray.length > 0) {
                for (int i = 0; i < tagArray.length; i++) {
                    TextView textView = new TextView(context);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(context, 13));
                    textView.setBackgroundResource(R.drawable.detail_teacher_label_bg);
                    textView.setTextColor(context.getResources().getColor(R.color.hlhk_detail_label_text));
                    textView.setGravity(Gravity.CENTER);

                    textView.setText(tagArray[i]);
                    textView.setPadding(DisplayUtil.dip2px(context, 9),
                            DisplayUtil.dip2px(context, 5),
                            DisplayUtil.dip2px(context, 9),
                            DisplayUtil.dip2px(context, 5));
                    // Each chip wraps its text horizontally while its height is fixed to
                    // dip2px(context, 22).
                    flowLayout.addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dip2px(context, 22)));
                }
            }
        }
    }

}
