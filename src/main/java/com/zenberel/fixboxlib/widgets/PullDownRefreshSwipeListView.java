/*
 * SwipeListView variant of the load-more list. It adds a LoadingFooter and checks its own scroll
 * events, and the caller drives the footer state through setLoading, setLoadingIdle,
 * setLoadingIdleDelay and setLoadingEnd. While the state is Idle, every scroll event that shows
 * the last row fires onRefresh again, so setLoading should follow the first call.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.AbsListView;

import com.zenberel.fixboxlib.widgets.swipelistview.SwipeListView;

/**
 * This class is a swipe listeview which support pull down refresh
 * 
 */
public class PullDownRefreshSwipeListView extends SwipeListView implements AbsListView.OnScrollListener {
	public interface OnRefreshListener {
		public void onRefresh();
	}

	public OnRefreshListener	onRefreshListener;
	private LoadingFooter		mLoadingFooter;

	public PullDownRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context context) {
		mLoadingFooter = new LoadingFooter(context);
		addFooterView(mLoadingFooter.getView());
		// Registering itself takes the scroll-listener slot, so another setOnScrollListener call
		// would replace this check.
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	// 此方法是重点，通过 第一个可见，可见的条目数，和总数 来确定 是不是应该去加载；
	/**
	 * @param view
	 * @param firstVisibleItem
	 *            第一个可见
	 * @param visibleItemCount
	 *            可见的条目数
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// With one header, one footer and an empty adapter, the total is 2, which equals 1 plus 1.
		// The check then stays silent even though the footer is in view.
		if (mLoadingFooter.getState() != LoadingFooter.State.Loading && mLoadingFooter.getState() != LoadingFooter.State.TheEnd
				&& (firstVisibleItem + visibleItemCount >= totalItemCount) && totalItemCount != 0 && totalItemCount != getHeaderViewsCount() + getFooterViewsCount() && getCount() > 0) {
			// Throws if no listener was set before the list reached its end.
			onRefreshListener.onRefresh();// 这个方法是需要实现的方法，其实就是当划到最低端的时候，自动加载；
		}
	}

	public void setLoading() {
		mLoadingFooter.setState(LoadingFooter.State.Loading);
	}

	public void setLoadingEnd() {
		mLoadingFooter.setState(LoadingFooter.State.TheEnd);
	}

	public void setLoadingIdle() {
		mLoadingFooter.setState(LoadingFooter.State.Idle);
	}

	public void setLoadingIdleDelay(long delayMills) {
		// Returns the footer to Idle after delayMills milliseconds, on the looper of the calling
		// thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mLoadingFooter.setState(LoadingFooter.State.Idle);
			}
		}, delayMills);
	}
}
