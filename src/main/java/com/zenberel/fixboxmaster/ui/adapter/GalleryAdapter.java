/*
 * Adapter for a RecyclerView of image urls. Each item is a fixed-size square ImageView built in
 * code. Glide loads the url for its position into that view and shows a placeholder until the
 * image arrives.
 */
package com.zenberel.fixboxmaster.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;

import java.util.ArrayList;

/**
 * Horizontal strip of order images, one square ImageView per url.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /** Side of an image, in dp */
    private static final int IMAGE_SIZE = 80;
    /** Space around an image, in dp */
    private static final int IMAGE_MARGIN = 4;

    private Context mContext;
    /**
     * The list is held, not copied. A caller that changes it must notify the adapter so
     * getItemCount stays in step.
     */
    private ArrayList<String> mUrls;

    public GalleryAdapter(Context context, ArrayList<String> urls) {
        this.mContext = context;
        this.mUrls = urls;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = mContext.getResources().getDisplayMetrics().density;
        ImageView imageView = new ImageView(mContext);
        // This converts dp to pixels. With density 2.0 an image is 160 px square with an 8 px
        // margin on each side. The cast truncates, so density 1.5 gives 120 and 6.
        int size = (int) (IMAGE_SIZE * density);
        int margin = (int) (IMAGE_MARGIN * density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The application context ties the load to the app rather than to the screen.
        Glide.with(AppData.getContext())
             .load(mUrls.get(position))
             .centerCrop()
             .crossFade()
             .placeholder(R.drawable.ic_banner)
             .into(holder.mImage);
    }

    @Override
    public int getItemCount() {
        // The count is read from the list at call time, so an empty list shows no images.
        return mUrls.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImage;

        public ViewHolder(ImageView itemView) {
            super(itemView);
            mImage = itemView;
        }
    }
}
