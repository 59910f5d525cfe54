/*
 * Lists specification titles and narrows them by a case-insensitive substring. Two lists are kept:
 * mSpecifications, the caller's list that is shown and that filter clears and refills, and
 * mSpecificationsTemp, the full source, filled only through setmBrandsTemps and kept free of
 * duplicate ids. setmBrandsTemps must run before filter, because filter rebuilds the shown list
 * from the source alone; with an empty source, any non-null query empties the list.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Specification;

import java.util.ArrayList;

public class SpecificationListAdapter extends BaseAdapter {
	private ArrayList<Specification> mSpecifications = new ArrayList<Specification>();
	private ArrayList<Specification> mSpecificationsTemp = new ArrayList<Specification>();

	/**
	 * The caller's list is kept by reference, so filter clears and refills that same object.
	 */
	public SpecificationListAdapter(ArrayList<Specification> mSpecifications) {
		this.mSpecifications = mSpecifications;
	}

	// Adds to the filter source every specification whose id is not there yet
	public void setmBrandsTemps(ArrayList<Specification> specifications) {
		if (specifications != null) {
			for (Specification tempBrands : specifications) {
				boolean exists = false;
				// A linear scan per incoming item, so adding n items to m existing ones takes
				// about n times m comparisons; duplicates within the incoming list are also
				// dropped.
				for (Specification sourceBrands : mSpecificationsTemp) {
					if (tempBrands.id == sourceBrands.id) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					mSpecificationsTemp.add(tempBrands);
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mSpecifications == null ? 0 : mSpecifications.size();
	}

	@Override
	public Specification getItem(int position) {
		return mSpecifications.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public static class ViewHolder {
		public TextView mBrandTitle;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.branch_list_item, parent, false);
			holder.mBrandTitle = (TextView) convertView.findViewById(R.id.list_item_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Specification brand = getItem(position);
		if (brand != null) {
			holder.mBrandTitle.setText(brand.title);
		}

		return convertView;
	}

	public void filter(String charText) {
		// A null query leaves the shown list unchanged but still notifies.
		if (charText != null) {
			mSpecifications.clear();
			// An empty query restores the whole source, e.g. when a search box is cleared.
			if (charText.length() == 0) {
				mSpecifications.addAll(mSpecificationsTemp);
			} else {
				for (Specification sp : mSpecificationsTemp) {
					// Both sides are lower-cased, so the query "AB" matches the title "xabx";
					// titles in the source must be non-null.
					if (sp.title.toLowerCase().contains(charText.toLowerCase())) {
						mSpecifications.add(sp);
					}
				}
			}
		}

		// Without this call the list view would keep showing rows from the list before it was
		// cleared.
		notifyDataSetChanged();
	}

}
