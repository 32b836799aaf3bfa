/*
 * Row renderer for the conversation list. isForViewType claims the positions that hold a
 * RecentContact, and onCreateViewHolder inflates a message row and caches its four text views in
 * MessageHolder. onBindViewHolder then fills those views from the contact.
 */
package com.netease.lbsservices.teacher.ui.adapter.adapterdelegate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.lbsservices.teacher.assistant.R;
import com.netease.lbsservices.teacher.common.base.mvps.recyclerview.AdapterDelegate;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

/**
 * One recent conversation: contact, last message, its time and the unread count.
 */
public class DynamicMessageItemDelegate extends AdapterDelegate<List<Object>> {
    private Context context;

    public DynamicMessageItemDelegate(Context context, int viewType) {
        super(viewType);
        this.context = context;
    }

    @Override
    public boolean isForViewType(@NonNull List<Object> items, int position) {
        // Only RecentContact rows match, so any other kind of object in the list needs its own
        // delegate.
        return items.get(position) instanceof RecentContact;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new MessageHolder(LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull List<Object> items, int position, @NonNull RecyclerView.ViewHolder holder) {
        RecentContact contact = (RecentContact) items.get(position);
        MessageHolder h = (MessageHolder) holder;
        // Shows the contact id as the name; no display-name lookup is done here.
        h.name.setText(contact.getContactId());
        h.content.setText(contact.getContent());
        // The time is shown relative to now, such as "5 minutes ago"; the value is read as epoch
        // milliseconds.
        h.time.setText(DateUtils.getRelativeTimeSpanString(contact.getTime()));
        int unread = contact.getUnreadCount();
        // Counts above 99 are capped: 150 shows "99+", while 7 shows "7".
        h.unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // A zero count hides the badge, and GONE rather than INVISIBLE means it takes no space.
        h.unread.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    public class MessageHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView content;
        TextView time;
        TextView unread;

        MessageHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.message_item_name);
            content = itemView.findViewById(R.id.message_item_content);
            time = itemView.findViewById(R.id.message_item_time);
            unread = itemView.findViewById(R.id.message_item_unread);
        }
    }
}
