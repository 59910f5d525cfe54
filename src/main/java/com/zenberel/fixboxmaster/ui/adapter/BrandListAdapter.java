/*
 * Backs a list of brands that can be narrowed by a substring search. The constructor keeps the
 * caller's list, and the view draws that list directly. setmBrandsTemps stores a separate full
 * copy of the brands. filter clears the shown list, refills it from that copy and refreshes the
 * view, so setmBrandsTemps has to run before the first filter or the list comes back empty.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Brand;

import java.util.ArrayList;

public class BrandListAdapter extends BaseAdapter {
    /**
     * The list the view draws. The constructor replaces it with the caller's own list, so filter
     * changes the caller's list in place.
     */
    private ArrayList<Brand> mBrands = new ArrayList<Brand>();
    /**
     * The full, unfiltered set that filter reads from. It stays empty until setmBrandsTemps is
     * called.
     */
    private ArrayList<Brand> mBrandsTemps = new ArrayList<Brand>();

    public BrandListAdapter(ArrayList<Brand> brands) {
        mBrands = brands;
    }

    /**
     * A null argument keeps the previous copy.
     */
    public void setmBrandsTemps(ArrayList<Brand> brands) {
        // Keep a separate copy so that filter() does not clear the source list
        if (brands != null) {
            mBrandsTemps = new ArrayList<Brand>(brands);
        }
    }

    @Override
    public int getCount() {
        return (mBrands == null) ? 0 : mBrands.size();
    }

    @Override
    public Brand getItem(int position) {
        return mBrands.get(position);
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
            // Views are inflated only when ListView has no recycled row to give. The holder stored
            // as the tag lets later binds skip findViewById.
            convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.branch_list_item, parent,
                    false);
            holder.mBrandTitle = (TextView) convertView.findViewById(R.id.list_item_des);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Brand brand = getItem(position);
        if (brand != null) {
            holder.mBrandTitle.setText(brand.title);
        }
        return convertView;
    }

    /**
     * A null query skips the rebuild but still notifies. An empty query restores every brand.
     * Otherwise matching is case sensitive, so "Ab" keeps "Abc" but "ab" does not.
     */
    public void filter(String charText) {
        if (charText != null) {
            mBrands.clear();
            if (charText.length() == 0) {
                mBrands.addAll(mBrandsTemps);
            } else {
                for (Brand brand: mBrandsTemps) {
                    if (brand.title.contains(charText)) {
                        mBrands.add(brand);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView mBrandTitle;
    }
}
