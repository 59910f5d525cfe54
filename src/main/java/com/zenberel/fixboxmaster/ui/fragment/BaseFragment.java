/*
 * Base for the app's fragments on top of ProgressFragment, which switches between a loading state,
 * an empty state and content. Subclasses inflate their own content view in onCreateView and return
 * this class's onCreateView result as the root. In onActivityCreated they pass that content to
 * setContentView, and setEmptyView or showResult then pick which state shows. Network requests go
 * to RequestManager through addRequest together with the fragment, and the tab title and icon are
 * plain stored values.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.zenberel.fixboxlib.utils.LogUtils;
import com.zenberel.fixboxlib.widgets.ProgressFragment;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.service.RequestManager;

/**
 * A Fragment that handles loading and empty states.
 */
public class BaseFragment extends ProgressFragment {

	private static final String TAG = LogUtils.makeLogTag(BaseFragment.class);

	private String title;
	private int iconId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The view returned to the system is this progress layout, not the subclass's content.
		View root = inflater.inflate(R.layout.fragment_progress_layout,container, false);

		ImageView mEmptyView = (ImageView) root.findViewById(R.id.empty_view);
		TextView mNoData = (TextView) root.findViewById(R.id.no_data);

		//根据Fragment类型调整空数据布局
		if (this instanceof RepairListFragment) {
			// Only RepairListFragment instances get this image and text; every other subclass
			// keeps the layout's defaults.
			mEmptyView.setBackgroundResource(R.drawable.ic_empty_view);
			mNoData.setText("暂无可接订单");
		}
		return root;
	}

	protected void setEmptyView() {
		// Both calls end the loading state, and the empty flag decides whether the empty view or
		// the content shows.
		setContentEmpty(true);
		setContentShown(true);
	}

	protected void showResult() {
		// This is the same as setEmptyView except that the content shows instead of the empty
		// view.
		setContentEmpty(false);
		setContentShown(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		setOnDestroy();
	}

	public String getTabTitle() {
		return title;
	}

	public void setTabTitle(String title) {
		this.title = title;
	}

	public int getTabIconId() {
		return iconId;
	}

	public void setTabIconId(int iconId) {
		this.iconId = iconId;
	}

	protected void addRequest(Request request) {
		// The fragment is passed to RequestManager along with the request.
		RequestManager.addRequest(request, this);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public interface OnPullRefreshListener {
		/**
		 * 下拉刷新数据加载完成时回调
		 */
		public void onPullRefresh();
	}

	/**
	 * @return null if is not ListView
	 */
	public ListView getListView() {
		// Subclasses that hold a list override this, so callers must allow for null.
		return null;
	}
}
