/*
 * Shows a list of items as one-line text rows in a RecyclerView, every row inflated from
 * simple_item_text. setData supplies the list, getItemCount and onBindViewHolder read it, and a
 * row tap is passed to the registered OnItemClickListener along with that row's position.
 */
package com.netease.lbsservices.teacher.ui.activity.userCenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.netease.lbsservices.teacher.assistant.R;

import java.util.List;

/**
 * desc :  用于简单显示联想结果的适配器，通过泛型配置多类型适配
 */


public class SimpleResultAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    /**
     * Held by reference and not copied; setData calls no notify method, so the caller must refresh
     * the RecyclerView after changing it.
     */
    protected List<T> mData;
    protected OnItemClickListener onItemClickListener = null;

    public SimpleResultAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);

    }

    @Override
    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same layout; passing false keeps inflate from attaching the row
        // to parent, which RecyclerView requires.
        View view = mLayoutInflater.inflate(R.layout.simple_item_text,parent,false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SimpleViewHolder) {
            T item = mData.get(position);
            // Only SuggestionInfo items get text here: city, district and key are joined with no
            // separator, so city A, district B and key C show as ABC.
            if (item instanceof SuggestionResult.SuggestionInfo) {
                SuggestionResult.SuggestionInfo suggestionInfo = (SuggestionResult.SuggestionInfo) item;
                ((SimpleViewHolder) holder).mTextView.setText(suggestionInfo.city + suggestionInfo.district + suggestionInfo.key);
            }


            // The listener is read at tap time, not bind time, so a listener set after binding
            // still receives the tap.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                }
            });



        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows, so the adapter can be attached before setData is called.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<T> data){
        mData = data;
    }

    public T getItem(int position){
        // Returns null for null or empty data; otherwise position must be within range or List.get
        // throws.
        return mData == null || mData.isEmpty() ? null : mData.get(position) ;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder{
        TextView mTextView;
        SimpleViewHolder(View view) {
            super(view);
            mTextView = view.findViewById(R.id.text_show);
        }
    }

}
