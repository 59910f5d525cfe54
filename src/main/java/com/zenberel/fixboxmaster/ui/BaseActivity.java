package com.zenberel.fixboxmaster.ui;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.android.volley.Request;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.service.RequestManager;

/**
 * Base of every screen: queues requests tagged with the activity and drives the pull-to-refresh
 * of the SwipeRefreshLayout (R.id.swipe_refresh_layout) when the layout holds one.
 */
public class BaseActivity extends FragmentActivity {

    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    requestDataRefresh();
                }
            });
            mSwipeRefreshLayout.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
                    return canSwipeRefreshChildScrollUp();
                }
            });
        }
    }

    /**
     * Queues the request tagged with this activity.
     */
    protected void addRequest(Request request) {
        RequestManager.addRequest(request, this);
    }

    protected void enableDisableSwipeRefresh(boolean enable) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Called by a pull. Screens override it to reload their data; here there is nothing to
     * reload, so the spinner stops at once.
     */
    protected void requestDataRefresh() {
        onRefreshingStateChanged(false, 0);
    }

    /**
     * Shows or hides the refresh spinner after delayMillis.
     */
    protected void onRefreshingStateChanged(final boolean refreshing, long delayMillis) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(refreshing);
                }
            }, delayMillis);
        }
    }

    /**
     * While this returns true a pull scrolls the content instead of starting a refresh.
     */
    public boolean canSwipeRefreshChildScrollUp() {
        return false;
    }
}
