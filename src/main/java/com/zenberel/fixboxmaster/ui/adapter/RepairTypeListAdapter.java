/*
 * Renders cost items as rows that show a title, a price and a tick image, where the tick is
 * visible only on the row whose title equals the current selection's title. The selection is
 * stored apart from the list. setSelectItem only replaces it and does not call
 * notifyDataSetChanged, so rows change only when the list next redraws.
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
import com.zenberel.fixboxmaster.bean.CostItem;

import java.util.ArrayList;

public class RepairTypeListAdapter extends BaseAdapter {

	private ArrayList<CostItem> mCostItems;
	/**
	 * Rows are matched to this by title, not by reference, so a different CostItem instance with
	 * the same title still counts as selected.
	 */
	private CostItem mCurrentSelectItem;
	
	public RepairTypeListAdapter(ArrayList<CostItem> costItems, CostItem currentSelectItem) {
		this.mCostItems = costItems;
		this.mCurrentSelectItem = currentSelectItem;
	}
	
	
	public void setSelectItem(CostItem selectItem) {
		this.mCurrentSelectItem = selectItem;
	}
	
	@Override
	public int getCount() {
		// A null list reads as empty, and getItem below returns null for it.
		return mCostItems == null ? 0 : mCostItems.size();
	}

	@Override
	public CostItem getItem(int position) {
		return mCostItems == null ? null : mCostItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.repair_type_list_item, parent, false);
			
			holder.mSelectImageView = (ImageView) convertView.findViewById(R.id.iv_select);
			holder.mTitle = (TextView) convertView.findViewById(R.id.tv_repair_type_title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.tv_repair_type_price);
			convertView.setTag(holder);
		} else {
			// Recycled rows reuse the holder stored as the tag, so each bind must set every field;
			// the tick's visibility is therefore set in both branches below.
			holder = (ViewHolder) convertView.getTag();
		}

		CostItem costItem = getItem(position);
		if (null != costItem) {
			// A null selection or a selection with a null title marks no row.
			if (mCurrentSelectItem != null && mCurrentSelectItem.title!= null && mCurrentSelectItem.title.equals(costItem.title)) {
				holder.mSelectImageView.setVisibility(View.VISIBLE);
			} else {
				holder.mSelectImageView.setVisibility(View.INVISIBLE);
			}
			holder.mTitle.setText(costItem.title);
			// The price is concatenated after the currency sign, e.g. a price of 30 shows as
			// "￥30".
			holder.mPrice.setText("￥" +costItem.price );
		}
		return convertView;
	}
	public class ViewHolder {
		public ImageView mSelectImageView;
		public TextView mTitle;
		public TextView mPrice;
	}
}
