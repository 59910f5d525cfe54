/*
 * Shows parts with a title, a quantity with plus and minus buttons, and a price equal to the
 * suggested unit price times the quantity. A click on plus or minus changes the num field of the
 * Part object held in the list itself, rewrites the quantity text and passes the part to the
 * listener set through setNumberChangeListener. Rows whose title exactly matches either of two
 * fixed fee titles hide the quantity controls and show an arrow instead.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.listener.PartNumChangeListener;

import java.util.ArrayList;

public class SelectPartListAdapter extends BaseAdapter {

	private ArrayList<Part> mParts;
	/**
	 * Called on every plus or minus click without a null check, so it has to be set before the
	 * rows can be clicked.
	 */
	private PartNumChangeListener listener;

	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void setNumberChangeListener(PartNumChangeListener listener) {
		this.listener = listener;
	}

	public SelectPartListAdapter(ArrayList<Part> parts) {
		this.mParts = parts;
	}

	@Override
	public int getCount() {
		return mParts == null ? 0 : mParts.size();
	}

	@Override
	public Part getItem(int position) {
		return mParts == null ? null : mParts.get(position);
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

			convertView = LayoutInflater.from(AppData.getContext()).inflate(R.layout.select_part_list_item, parent, false);

			holder.mTitle = (TextView) convertView.findViewById(R.id.part_title);
			holder.mNumControlLayout = (LinearLayout) convertView.findViewById(R.id.part_num_control);
			holder.mPartNumView = (TextView) convertView.findViewById(R.id.num);
			holder.mNumPlusView = (LinearLayout) convertView.findViewById(R.id.num_plus);
			holder.mNumReduceView = (LinearLayout) convertView.findViewById(R.id.num_reduce);
			holder.mPrice = (TextView) convertView.findViewById(R.id.part_price);
			
			holder.mArrow = (ImageView) convertView.findViewById(R.id.arrow_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Part part = getItem(position);
		// A final copy so that the anonymous click listeners below can reach this row's holder.
		final ViewHolder holder1 = holder;
		// Listeners are replaced on every bind, so a recycled row's buttons act on the part it now
		// shows, not the one it showed before.
		holder.mNumPlusView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				part.num++;
				// Only the quantity text is refreshed here; the price text keeps its old total
				// until getView runs again for this row.
				holder1.mPartNumView.setText("" + part.num + "");
				listener.onChange(part);
			}
		});
		holder.mNumReduceView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The quantity is floored at zero: reducing from 0 gives -1, which is reset to 0,
				// and the listener is still called.
				part.num--;
				if (part.num <= 0) {
					part.num = 0;
				}
				holder1.mPartNumView.setText("" + part.num + "");
				listener.onChange(part);
			}
		});

		if (null != part) {
			// The title must be non-null here; the match is exact, so any other spelling shows the
			// quantity controls.
			if (part.title.equals("维修费") || part.title.equals("上门诊断费")) {
				// INVISIBLE rather than GONE keeps the controls' space in the row.
				holder.mNumControlLayout.setVisibility(View.INVISIBLE);
				holder.mArrow.setVisibility(View.VISIBLE);
			} else {
				holder.mNumControlLayout.setVisibility(View.VISIBLE);
				holder.mArrow.setVisibility(View.GONE);
			}

			holder.mPartNumView.setText(part.num + "");
			holder.mTitle.setText(part.title);
			// The total is the product of suggestPrice and num, e.g. 25 and 3 give 75; a quantity
			// of 0 shows a zero total.
			holder.mPrice.setText("￥" + part.suggestPrice * part.num);
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView mTitle;
		public LinearLayout mNumControlLayout;
		public TextView mPartNumView;
		public LinearLayout mNumPlusView;
		public LinearLayout mNumReduceView;
		public TextView mPrice;
		public ImageView mArrow;
	}
}
