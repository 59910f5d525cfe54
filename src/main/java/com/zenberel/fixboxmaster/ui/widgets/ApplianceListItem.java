/*
 * Compound list row that inflates appliance_list_item into itself and fills it from XML
 * attributes: an optional left icon, right icon and summary text. The constructor makes the row
 * clickable and focusable first and then builds the content. After that only the description text
 * can be read or changed.
 */
package com.zenberel.fixboxmaster.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;

public class ApplianceListItem extends LinearLayout {

    private TextView listItemDescription;

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    private void drawView(Context context, AttributeSet attrs) {

        // Any exception while inflating or reading attributes is swallowed, leaving whatever parts
        // were already set; the finally block still recycles the TypedArray.
        TypedArray a = null;
        try {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.appliance_list_item, this, true);
            ImageView listItemLeftIcon = (ImageView) view.findViewById(R.id.list_item_left_icon);
            ImageView listItemRightkIcon = (ImageView) view.findViewById(R.id.list_item_right_icon);
            listItemDescription = (TextView) view.findViewById(R.id.list_item_des);
            a = context.obtainStyledAttributes(attrs, R.styleable.ApplianceListItemView);
            Drawable srcLeft = a.getDrawable(R.styleable.ApplianceListItemView_leftIcon);
            Drawable srcRight = a.getDrawable(R.styleable.ApplianceListItemView_rightIcon);
            String description = a.getString(R.styleable.ApplianceListItemView_summary);
            // An icon is made visible only when its attribute is given; otherwise the visibility
            // from the layout is kept.
            if(srcLeft!=null){
                listItemLeftIcon.setVisibility(VISIBLE);
                listItemLeftIcon.setImageDrawable(srcLeft);
            }
            if(srcRight!=null){
                listItemRightkIcon.setVisibility(VISIBLE);
                listItemRightkIcon.setImageDrawable(srcRight);
            }
            if(description!=null){
                listItemDescription.setText(description);
            }
        } catch (Exception e) {
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    public void setDescription(String desc) {
        if (desc != null) {
            listItemDescription.setText(desc);
        }
    }

    public String getDescription(){
        // Returns an empty string when the description view was never found, for example when
        // drawView failed before assigning it.
        return listItemDescription!=null?listItemDescription.getText().toString():"";
    }

    public ApplianceListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        drawView(context, attrs);

    }
}
