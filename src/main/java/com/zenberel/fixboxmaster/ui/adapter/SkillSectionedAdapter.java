/*
 * Feeds a pinned-section list from one flat list in which each SkillItem is either a section
 * header or a skill entry, chosen by its type field. Every row inflates a single layout that holds
 * both a header text and an item block, and getView shows one and hides the other. getItemViewType
 * returns the type value itself, and isItemViewTypePinned reports true only for the section type.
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
import com.zenberel.fixboxmaster.bean.PinedListType;
import com.zenberel.fixboxmaster.bean.SkillItem;
import com.zenberel.fixboxmaster.ui.widgets.PinnedSectionListView;

import java.util.ArrayList;

public class SkillSectionedAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * The constructor replaces this empty list with its argument, and getCount reads it without a
	 * null check, so a null argument must not be passed.
	 */
	private ArrayList<SkillItem> mMasterSkill = new ArrayList<SkillItem>();

	public SkillSectionedAdapter(ArrayList<SkillItem> skill) {
		this.mMasterSkill = skill;
	}

	@Override
	public int getCount() {
		return mMasterSkill.size();
	}

	@Override
	public SkillItem getItem(int position) {
		return mMasterSkill != null ? mMasterSkill.get(position) : null;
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

			convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.master_skill_list_item, parent, false);

			holder.mSection = (TextView) convertView.findViewById(R.id.section);
			holder.mItem = (LinearLayout) convertView.findViewById(R.id.item);
			holder.mItemTitle = (TextView) convertView.findViewById(R.id.item_title);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getItem returns null only when the list is null.
		SkillItem item = getItem(position);
		if (item != null) {
			// type 1 is a section header, type 0 a skill entry
			if (item.type == PinedListType.SECTION) {
				// Both visibilities are set on every bind because a recycled view may have shown
				// the other kind of row last.
				holder.mSection.setVisibility(View.VISIBLE);
				holder.mItem.setVisibility(View.GONE);
				holder.mSection.setText(item.skillTitle);
			} else if (item.type == PinedListType.ITEM) {
				holder.mItem.setVisibility(View.VISIBLE);
				holder.mSection.setVisibility(View.GONE);
				holder.mItemTitle.setText(item.skillTitle);
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types, one for SECTION and one for ITEM; ListView needs every value from
		// getItemViewType to lie between 0 and this count minus one.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The type field is used directly as the view type; a null item maps to type 0.
		return getItem(position) != null ? mMasterSkill.get(position).type : 0;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only the section type is pinned; entries scroll normally.
		if (viewType == PinedListType.SECTION) {
			return true;
		}
		return false;
	}

	public static class ViewHolder {
		public TextView mItemTitle;
		public TextView mSection;
		public LinearLayout mItem;
	}
}
