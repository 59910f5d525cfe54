package com.zenberel.fixboxmaster.ui.widgets.timepick;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;

/**
 * Base of wheel adapters whose items are TextViews made from getItemText.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** Default text size, in sp */
    private static final int DEFAULT_TEXT_SIZE = 24;

    /** Vertical padding of an item, in dp */
    private static final int ITEM_PADDING = 8;

    protected Context mContext;

    private int mTextSize = DEFAULT_TEXT_SIZE;

    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    /**
     * Constructor
     * @param context the current context
     */
    protected AbstractWheelTextAdapter(Context context) {
        mContext = context;
    }

    /**
     * Sets the text size of the items.
     * @param textSize the text size, in sp
     */
    public void setTextSize(int textSize) {
        mTextSize = textSize;
    }

    /**
     * Sets the look of an item. Subclasses may add to it.
     * @param view the item view
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(mContext.getResources().getColor(R.color.text_primary));
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
        view.setLines(1);
        int padding = (int) (ITEM_PADDING * mContext.getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
    }

    /**
     * Gets the text of an item.
     * @param index the item index
     * @return the text shown for the item
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        return makeTextView(cachedView, getItemText(index));
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return makeTextView(cachedView, "");
    }

    private TextView makeTextView(View cachedView, CharSequence text) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(mContext);
        configureTextView(view);
        view.setText(text);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.unregisterObserver(observer);
    }
}
