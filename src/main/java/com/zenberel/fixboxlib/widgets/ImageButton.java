/*
 * Clickable row that inflates image_button_layout into itself and fills its icon and label from
 * XML attributes: imageSrc for the icon, android:text and android:textColor for the label.
 * setImageText and setImageTextColor change the label later. They use the TextView that drawView
 * looked up during construction.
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

public class ImageButton extends LinearLayout {
    private ImageView listItemIcon;
    private TextView listItemDescription;

    public ImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        drawView(context, attrs);
    }

    private void init() {
        // Makes the whole row react to taps and key focus, not only its child views.
        setClickable(true);
        setFocusable(true);
    }

    public void setImageText(String text){
        listItemDescription.setText(text);
    }

    public void setImageTextColor(int color){
        listItemDescription.setTextColor(color);
    }

    private void drawView(Context context, AttributeSet attrs) {
        TypedArray a = null;
        try {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listItemView = inflater.inflate(R.layout.image_button_layout, this, true);
            listItemIcon = (ImageView) listItemView.findViewById(R.id.list_item_icon);
            listItemDescription = (TextView) listItemView.findViewById(R.id.list_item_des);

            a = context.obtainStyledAttributes(attrs,R.styleable.ImageButton);
            Drawable icon = a.getDrawable(R.styleable.ImageButton_imageSrc);
            String description = a.getString(R.styleable.ImageButton_android_text);
            // When no color is given, it falls back to -1, which as an ARGB int is opaque white.
            int textColor= a.getInt(R.styleable.ImageButton_android_textColor,-1);
            if (icon != null){
                listItemIcon.setImageDrawable(icon);
            }
            // The color is applied only when text is also given. With no text, the layout's own
            // color stays.
            if (description != null){
                listItemDescription.setText(description);
                listItemDescription.setTextColor(textColor);
            }
        } catch (Exception e) {
            // errors while inflating or reading attributes are ignored
        } finally {
            // A TypedArray must be recycled after use, so this runs in finally. a stays null if
            // inflation threw before the attributes were obtained.
            if(a!=null){
                a.recycle();
            }
        }

    }


}
