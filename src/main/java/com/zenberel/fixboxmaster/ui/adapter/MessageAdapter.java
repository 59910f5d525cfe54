/*
 * List adapter for messages. getView inflates a row once, keeps its three TextViews in a
 * ViewHolder stored as the row's tag, and fills them from the Message at that position. Rows that
 * ListView hands back are reused this way.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Message;

import java.util.ArrayList;

/**
 * Message rows: title, sub title and sent time. Unread messages (isRead other than 1) have a bold
 * title in the primary text color, read ones a plain title in the secondary color.
 */
public class MessageAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; after changing it the caller must call notifyDataSetChanged.
     */
    private ArrayList<Message> messages;

    public MessageAdapter(Context context, ArrayList<Message> messages) {
        this.mContext = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row slot, not the message, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.message_list_item, parent, false);
            holder = new ViewHolder();
            holder.mTitle = (TextView) convertView.findViewById(R.id.message_title);
            holder.mSubTitle = (TextView) convertView.findViewById(R.id.message_sub_title);
            holder.mSentTime = (TextView) convertView.findViewById(R.id.message_sent_time);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder in its tag, so the findViewById
            // lookups are skipped.
            holder = (ViewHolder) convertView.getTag();
        }

        Message message = getItem(position);
        holder.mTitle.setText(message.title);
        holder.mSubTitle.setText(message.subTitle);
        holder.mSentTime.setText(StringUtils.convertDate(message.sentTime));
        boolean read = message.isRead == 1;
        // Typeface and color are set for both states on every bind. A recycled row may still carry
        // the look of the message it showed before.
        holder.mTitle.setTypeface(null, read ? Typeface.NORMAL : Typeface.BOLD);
        holder.mTitle.setTextColor(mContext.getResources().getColor(read ? R.color.text_secondary : R.color.text_primary));
        return convertView;
    }

    public static class ViewHolder {
        public TextView mTitle;
        public TextView mSubTitle;
        public TextView mSentTime;
    }
}
