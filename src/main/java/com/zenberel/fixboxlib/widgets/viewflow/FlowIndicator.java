package com.zenberel.fixboxlib.widgets.viewflow;

/**
 * Also a ViewFlow.ViewSwitchListener, so implementations must supply its methods too.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Binds the indicator to the ViewFlow.
	 */
	public abstract void setViewFlow(ViewFlow view);

	/**
	 * {@link android.widget.AbsListView.OnScrollListener#onScroll} event that
	 * allows to calculate a scrollprogress of the flow.
	 */
	public abstract void onScrolled(int h, int v, int oldh, int oldv);

}
