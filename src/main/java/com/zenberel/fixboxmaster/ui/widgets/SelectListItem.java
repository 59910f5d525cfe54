/*
 * Compound list row that inflates select_list_item into itself, with a left text, a right text and
 * an optional right icon taken from XML attributes. The constructor makes the row clickable and
 * focusable and then builds the content. The two setters and getters afterwards work on the left
 * and right labels independently, and each label becomes visible once it receives text.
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

public class SelectListItem extends LinearLayout {

    private TextView listItemDescriptionL;
    private TextView listItemDescriptionR;

    private void init() {
        setClickable(true);
        setFocusable(true);
    }

    private void drawView(Context context, AttributeSet attrs) {

        // Failures while inflating or reading attributes are swallowed, so the row may end up
        // partly filled; the TypedArray is recycled in finally either way.
        TypedArray a = null;
        try {
            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_list_item, this, true);
            listItemDescriptionL = (TextView) view.findViewById(R.id.dec_left);
            listItemDescriptionR= (TextView) view.findViewById(R.id.dec_right);
            ImageView listItemRightkIcon = (ImageView) view.findViewById(R.id.src_right);
            a = context.obtainStyledAttributes(attrs, R.styleable.SelectListItemView);
            String descriptionLeft = a.getString(R.styleable.SelectListItemView_textLeft);
            String descriptionRight = a.getString(R.styleable.SelectListItemView_textRight);
            Drawable srcRight = a.getDrawable(R.styleable.SelectListItemView_textRightIcon);
            // Each optional part is made visible only when its attribute is present; absent
            // attributes leave the layout's own visibility in place.
            if(srcRight!=null){
                listItemRightkIcon.setVisibility(VISIBLE);
                listItemRightkIcon.setImageDrawable(srcRight);
            }
            if(descriptionLeft!=null){
                listItemDescriptionL.setVisibility(VISIBLE);
                listItemDescriptionL.setText(descriptionLeft);
            }
            if(descriptionRight!=null){
                listItemDescriptionR.setVisibility(VISIBLE);
                listItemDescriptionR.setText(descriptionRight);
            }
        } catch (Exception e) {
        } finally {
            if (a != null) {
                a.recycle();
            }
        }
    }

    /**
     * A null text is ignored; any other text, including an empty one, makes the left label
     * visible.
     */
    public void setLDescription(String desc) {
        if (desc != null) {
            listItemDescriptionL.setVisibility(VISIBLE);
            listItemDescriptionL.setText(desc);
        }

    }

    /**
     * Same rule as the left label, applied to the right one.
     */
    public void setRDescription(String desc) {
        if (desc != null) {
            listItemDescriptionR.setVisibility(VISIBLE);
            listItemDescriptionR.setText(desc);
        }
    }


    public String getLDescription(){
        // Both getters return an empty string when their label view was never found.
        return listItemDescriptionL!=null?listItemDescriptionL.getText().toString():"";
    }

    public String getRDescription(){
        return listItemDescriptionR!=null?listItemDescriptionR.getText().toString():"";
    }

    public SelectListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        drawView(context, attrs);

    }
}
