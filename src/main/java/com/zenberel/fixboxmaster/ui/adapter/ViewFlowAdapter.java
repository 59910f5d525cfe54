/*
 * Supplies banner pages for adverts, loading each advert's picture with Glide into a recycled
 * image view and attaching a click that routes by the advert's type code. getView takes the
 * position modulo the advert count, so a position past the end wraps around, e.g. position 7 with
 * 3 adverts shows advert 1. filterDestination opens the advert's target as a URI for one code,
 * shows its description in a toast for another, opens the message center for a third, and does
 * nothing for any other code.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Advert;
import com.zenberel.fixboxmaster.ui.MessageCenterActivity;

import java.util.ArrayList;

public class ViewFlowAdapter extends BaseAdapter {
	private ArrayList<Advert> mAdverts ;  
	private LayoutInflater inflater;
	/**
	 * Used only for the toast; activities are started from the context returned by AppData
	 * instead.
	 */
	private Context mContext;

	public ViewFlowAdapter(Context context, ArrayList<Advert> adverts) {
		this.mAdverts = adverts;
		this.mContext = context;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mAdverts.size();
	}

	@Override
	public Advert getItem(int position) {
		return mAdverts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so layout parameters declared on the item's root are
			// not applied.
			convertView = inflater.inflate(R.layout.viewflowimage_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.viewflow_img);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// With no adverts the row is returned without an image or click listener; this check also
		// keeps the modulo below from dividing by zero.
		if (mAdverts.size() != 0) {
			// Final so that the click listener can capture the advert bound to this page.
			final Advert item = getItem(position % mAdverts.size());
			
			
			// Glide shows the placeholder until the picture loads; it is bound to the context from
			// AppData rather than to the hosting screen.
			Glide.with(AppData.getContext())
			.load(item.pic)
			.centerCrop()
			.crossFade()
			.placeholder(R.drawable.ic_banner)
			.into(holder.imageView);
			
			// Replaced on every bind, so a recycled page opens the advert it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					filterDestination(item);
				}
			});
		}
		
		return convertView;
	}
	
	class ViewHolder {
		public ImageView imageView;
	}
	
	public void filterDestination(Advert advert) {
		// Codes are matched exactly; a code with no branch, or one whose branch is empty, leaves
		// the click without effect.
		if (advert.type == 10001) {
			Intent viewIntent = new Intent();  
			// ACTION_VIEW lets the system pick an app for the target URI.
			viewIntent.setAction(Intent.ACTION_VIEW);    
			viewIntent.setData(Uri.parse(advert.target));    
			// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a context that
			// is not an Activity.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
			AppData.getContext().startActivity(viewIntent);
		} else if (advert.type == 20001) {
			Toast.makeText(mContext, advert.desc, Toast.LENGTH_LONG).show(); 
		} else if (advert.type == 30000) {
			
		} else if (advert.type == 30007) {
			Intent messageIntent = new Intent();
			messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// An explicit intent naming MessageCenterActivity, also flagged as a new task for the
			// same reason as above.
			messageIntent.setClass(AppData.getContext(), MessageCenterActivity.class);
			AppData.getContext().startActivity(messageIntent);
		} else if (advert.type == 40001) {
			
			
		} 
	}

}
