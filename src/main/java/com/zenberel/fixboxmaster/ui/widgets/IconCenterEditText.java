package com.zenberel.fixboxmaster.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import com.zenberel.fixboxmaster.R;

/**
 * Search field with a search icon on its left. While the field is empty and unfocused, the icon
 * and the hint are drawn in the middle; once it has focus or text they sit at the left.
 */
public class IconCenterEditText extends EditText {

    public IconCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The centring below measures from the left edge.
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_search, 0, 0, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isFocused() && length() == 0) {
            Drawable icon = getCompoundDrawables()[0];
            float contentWidth = icon.getIntrinsicWidth() + getCompoundDrawablePadding();
            CharSequence hint = getHint();
            if (hint != null) {
                contentWidth += getPaint().measureText(hint.toString());
            }
            float freeWidth = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            canvas.save();
            canvas.translate(Math.max(0, freeWidth / 2), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
