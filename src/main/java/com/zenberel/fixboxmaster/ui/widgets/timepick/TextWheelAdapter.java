package com.zenberel.fixboxmaster.ui.widgets.timepick;

import android.content.Context;

import java.util.ArrayList;

/**
 * 文本项适配器
 * Adapter for string based wheel.
 */
public class TextWheelAdapter extends AbstractWheelTextAdapter {

    private ArrayList<String> mList;

	/**
	 * Constructor
	 * @param context the current context
	 * @param list the items
	 */
    public TextWheelAdapter(Context context, ArrayList<String> list) {
        super(context);
        this.mList = list;
    }

    /**
     * A null list gives null text and a count of 0. The caller's list itself is held, so later
     * changes to it show in the wheel.
     */
    @Override
    protected CharSequence getItemText(int index) {
        return mList != null ? mList.get(index) : null;
    }

    @Override
    public int getItemsCount() {
        return mList != null ? mList.size() : 0;
    }
}
