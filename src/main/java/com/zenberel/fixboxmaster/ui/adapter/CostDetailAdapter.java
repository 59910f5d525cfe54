/*
 * Lists cost lines, each with a title, an optional quantity and a line total. Type 3 lines show
 * the quantity, and types 1 and 2 hide it. Every line's total is price times quantity, shown after
 * a currency sign.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;

import java.util.ArrayList;

public class CostDetailAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list, held as given. getCount and getItem treat null as an empty list.
     */
    private ArrayList<CostItem> mCostItems;

    public CostDetailAdapter(Context context, ArrayList<CostItem> costItems) {
        mContext = context;
        mCostItems = costItems;
    }

    @Override
    public int getCount() {
        return (mCostItems == null) ? 0 : mCostItems.size();
    }

    @Override
    public CostItem getItem(int position) {
        return (mCostItems == null) ? null : mCostItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder built on first inflation is reused for recycled rows, so only the text and
     * visibility change per bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.cost_detail_item, parent, false);
            holder.mTitle = (TextView) convertView.findViewById(R.id.cost_detail_item_title);
            holder.mNum = (TextView) convertView.findViewById(R.id.cost_detail_item_num);
            holder.mTotal = (TextView) convertView.findViewById(R.id.cost_detail_item_total_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CostItem costItem = getItem(position);
        if (costItem != null) {
            holder.mTitle.setText(costItem.title);
            // Type 3 shows "×" and the quantity, for example "×2". Types 1 and 2 use INVISIBLE
            // rather than GONE, so the row keeps the space of the quantity column.
            if (costItem.type == 3) {
                holder.mNum.setVisibility(View.VISIBLE);
                holder.mNum.setText("×" + costItem.num);
            } else if (costItem.type == 1 || costItem.type == 2) {
                holder.mNum.setVisibility(View.INVISIBLE);
            }
            // The total is computed at bind time, not stored. A price of 25 with a num of 2 gives
            // 50 after the ￥ sign.
            holder.mTotal.setText("￥" + costItem.price * costItem.num);
        }
        return convertView;
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder {
        public TextView mTitle;
        public TextView mNum;
        public TextView mTotal;
    }
}
