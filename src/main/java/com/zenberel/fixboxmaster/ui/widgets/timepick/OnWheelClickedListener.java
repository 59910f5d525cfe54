package com.zenberel.fixboxmaster.ui.widgets.timepick;

/**
 * Wheel clicked listener interface.
 * <p>The callback is invoked each time a wheel item is clicked.
 */
public interface OnWheelClickedListener {
	/**
	 * Callback method to be invoked when current item clicked
	 * @param wheel the wheel view
	 * @param itemIndex the index of clicked item
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
