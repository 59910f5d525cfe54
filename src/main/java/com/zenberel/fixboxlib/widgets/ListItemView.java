/*
 * Profile row that inflates profile_list_item into itself and takes its icon and description from
 * the custom src and description attributes. The child views are local to drawView and are not
 * kept, so nothing about the row can be changed after construction.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxlib.R;

/**
 * ListItemView creat some list item view for Profile
 */
public class ListItemView extends LinearLayout {

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        drawView(context, attrs);
    }
    private void init() {
        // Makes the whole row, not just its children, take taps and key focus.
        setClickable(true);
        setFocusable(true);
    }
    private void drawView(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listItemView = inflater.inflate(R.layout.profile_list_item, this, true);
            ImageView listItemIcon = (ImageView) listItemView.findViewById(R.id.list_item_icon);
            TextView listItemDescription = (TextView) listItemView.findViewById(R.id.list_item_des);
            a = context.obtainStyledAttributes(attrs,R.styleable.ListItemView);
            Drawable icon = a.getDrawable(R.styleable.ListItemView_src);
            String description = a.getString(R.styleable.ListItemView_description);
            if (icon != null){
                // The icon is made visible only when a src drawable is supplied. Otherwise its
                // visibility stays as the layout sets it.
                listItemIcon.setVisibility(View.VISIBLE);
                listItemIcon.setImageDrawable(icon);
            }
            if (description != null){
                listItemDescription.setText(description);
            }
        } catch (Exception e) {
            // errors while inflating or reading attributes are ignored
        } finally {
            // Any failure leaves the row partly built instead of breaking construction, and the
            // TypedArray is still recycled when it was obtained.
            if(a!=null){
                a.recycle();
            }
        }

    }
}
