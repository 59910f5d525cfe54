/*
 * Shows selectable parts with a title and a suggested price, and filters them by a
 * case-insensitive search. The view draws mParts, which is the caller's list. mPartsTemp holds the
 * full set that filter rebuilds mParts from. Callers fill that set through setmBrandsTemps or
 * addBrand before filtering, since filter clears mParts first.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Part;

import java.util.ArrayList;
import java.util.Locale;

public class PartListAdapter extends BaseAdapter {
    private ArrayList<Part> mParts;
    /**
     * The full set used as the source for filter. It starts empty.
     */
    private ArrayList<Part> mPartsTemp = new ArrayList<Part>();

    public PartListAdapter(ArrayList<Part> parts) {
        mParts = parts;
    }

    /**
     * Replaces the contents of the full set rather than the list reference. A null argument leaves
     * it unchanged.
     */
    public void setmBrandsTemps(ArrayList<Part> parts) {
        if (parts != null) {
            mPartsTemp.clear();
            mPartsTemp.addAll(parts);
        }
    }

    /**
     * Adds to the full set only. The part appears on screen after the next filter call.
     */
    public void addBrand(Part part) {
        if (part != null) {
            mPartsTemp.add(part);
        }
    }

    @Override
    public int getCount() {
        return (mParts == null) ? 0 : mParts.size();
    }

    @Override
    public Part getItem(int position) {
        // A null list yields null here, which getView skips.
        return (mParts == null) ? null : mParts.get(position);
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
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.part_list_item, parent, false);
            holder.mSelectView = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.mTitle = (TextView) convertView.findViewById(R.id.part_title);
            holder.mPrice = (TextView) convertView.findViewById(R.id.part_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Part part = getItem(position);
        if (part != null) {
            // Both branches set visibility because a recycled row keeps its last value. INVISIBLE
            // keeps the check mark's space so titles stay aligned.
            if (part.bSelect) {
                holder.mSelectView.setVisibility(View.VISIBLE);
            } else {
                holder.mSelectView.setVisibility(View.INVISIBLE);
            }
            holder.mTitle.setText(part.title);
            holder.mPrice.setText("￥" + part.suggestPrice);
        }
        return convertView;
    }

    /**
     * The query and each title are lowercased with the default locale, so "SCR" and "scr" both
     * match "Screen". An empty query restores the full set. A null query only notifies.
     */
    public void filter(String charText) {
        if (charText != null) {
            charText = charText.toLowerCase(Locale.getDefault());
            mParts.clear();
            if (charText.length() == 0) {
                mParts.addAll(mPartsTemp);
            } else {
                for (Part part: mPartsTemp) {
                    if (part.title.toLowerCase(Locale.getDefault()).contains(charText)) {
                        mParts.add(part);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public ImageView mSelectView;
        public TextView mTitle;
        public TextView mPrice;
    }
}
