/*
 * Feeds a PinnedSectionListView with one flat list that mixes section headers and cost lines.
 * Every row inflates the same layout, which holds both a header part and an item part. getView
 * shows one part and sets the other GONE according to the row's type. getItemViewType reports that
 * type, so the list recycles headers and items separately and pins header rows through
 * isItemViewTypePinned.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.PriceItem;
import com.zenberel.fixboxmaster.ui.widgets.PinnedSectionListView;

import java.util.ArrayList;

public class PriceDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Replaced by the caller's list. getCount calls size() on it directly, so it must not be null.
     */
    private ArrayList<PriceItem> mPriceItem = new ArrayList<PriceItem>();

    public PriceDetailAdapter(ArrayList<PriceItem> priceItem) {
        mPriceItem = priceItem;
    }

    @Override
    public int getCount() {
        return mPriceItem.size();
    }

    @Override
    public PriceItem getItem(int position) {
        return (mPriceItem != null) ? mPriceItem.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.price_list_item, parent, false);
            holder.mSection = (TextView) convertView.findViewById(R.id.section);
            holder.mItem = (LinearLayout) convertView.findViewById(R.id.item);
            holder.mItemTitle = (TextView) convertView.findViewById(R.id.cost_detail_item_title);
            holder.mNum = (TextView) convertView.findViewById(R.id.cost_detail_item_num);
            holder.mTotal = (TextView) convertView.findViewById(R.id.cost_detail_item_total_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PriceItem priceItem = getItem(position);
        if (priceItem != null) {
            // Both parts get their visibility set on every bind, so a row is correct whatever
            // defaults the layout declares.
            if (priceItem.type == PriceItem.SECTION) {
                holder.mSection.setVisibility(View.VISIBLE);
                holder.mItem.setVisibility(View.GONE);
                holder.mSection.setText(priceItem.sectionTitle);
            } else if (priceItem.type == PriceItem.ITEM) {
                holder.mItem.setVisibility(View.VISIBLE);
                holder.mSection.setVisibility(View.GONE);

                if (priceItem.costItem != null) {
                    holder.mItemTitle.setText(priceItem.costItem.title);
                    // Same quantity rules as plain cost lines. Type 3 shows "×" and the num, and
                    // types 1 and 2 hide it but keep its space.
                    if (priceItem.costItem.type == 3) {
                        holder.mNum.setVisibility(View.VISIBLE);
                        holder.mNum.setText("×" + priceItem.costItem.num);
                    } else if (priceItem.costItem.type == 1 || priceItem.costItem.type == 2) {
                        holder.mNum.setVisibility(View.INVISIBLE);
                    }
                    // A price of 12 and a num of 3 show 36 after the ￥ sign.
                    holder.mTotal.setText("￥" + priceItem.costItem.price * priceItem.costItem.num);
                }
            }
        }
        return convertView;
    }

    /**
     * ListView requires getItemViewType to return values from 0 to getViewTypeCount() - 1.
     * PriceItem.SECTION and PriceItem.ITEM therefore have to lie in 0..1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns the PriceItem's own type field, and a null entry reports 0. This value is also what
     * isItemViewTypePinned receives.
     */
    @Override
    public int getItemViewType(int position) {
        return (getItem(position) != null) ? mPriceItem.get(position).type : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Section rows (type 1) stay pinned
        return viewType == PriceItem.SECTION;
    }

    public static class ViewHolder {
        public TextView mSection;
        public LinearLayout mItem;
        public TextView mItemTitle;
        public TextView mNum;
        public TextView mTotal;
    }
}
