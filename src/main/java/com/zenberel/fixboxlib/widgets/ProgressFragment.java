package com.zenberel.fixboxlib.widgets;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenberel.fixboxlib.R;

/**
 * A Fragment whose root view (layout fragment_progress_layout, returned by the subclass from
 * onCreateView) shows a progress indicator until the content is shown, and can show an empty view
 * in place of the content.
 */
public class ProgressFragment extends Fragment {
    private View mProgressContainer;
    private ViewGroup mContentContainer;
    private View mEmptyContainer;
    private View mContentView;
    private boolean mIsContentEmpty;

    /**
     * Puts the view into the content container, replacing an earlier one. Call once the root view
     * exists, e.g. in onActivityCreated.
     */
    public void setContentView(View view) {
        if (!ensureContent()) {
            return;
        }
        if (mContentView != null) {
            mContentContainer.removeView(mContentView);
        }
        mContentView = view;
        // Index 0 keeps the empty view above the content.
        mContentContainer.addView(view, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(mIsContentEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * true shows the content container (content or empty view), false the progress indicator.
     */
    public void setContentShown(boolean shown) {
        if (!ensureContent()) {
            return;
        }
        mProgressContainer.setVisibility(shown ? View.GONE : View.VISIBLE);
        mContentContainer.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * true shows the empty view instead of the content.
     */
    public void setContentEmpty(boolean isEmpty) {
        if (!ensureContent()) {
            return;
        }
        mIsContentEmpty = isEmpty;
        if (mContentView != null) {
            mContentView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        mEmptyContainer.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * Drops the held views; call from onDestroyView. Later calls do nothing until a new root view
     * exists.
     */
    public void setOnDestroy() {
        mProgressContainer = null;
        mContentContainer = null;
        mEmptyContainer = null;
        mContentView = null;
        mIsContentEmpty = false;
    }

    /**
     * Finds the containers in the root view; false when there is no root view.
     */
    private boolean ensureContent() {
        if (mContentContainer != null) {
            return true;
        }
        View root = getView();
        if (root == null) {
            return false;
        }
        mProgressContainer = root.findViewById(R.id.progress_container);
        mContentContainer = (ViewGroup) root.findViewById(R.id.content_container);
        mEmptyContainer = root.findViewById(R.id.empty_container);
        return true;
    }
}
