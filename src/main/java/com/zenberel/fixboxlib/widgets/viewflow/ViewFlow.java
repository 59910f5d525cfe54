/*
 * Lays the adapter's items out in a row, each exactly the view's width, and shows one item by
 * scrolling the view to index times width. onInterceptTouchEvent first decides whether a move is a
 * horizontal drag. onTouchEvent then follows the finger within the row's ends and, on release,
 * calls snapToItem. snapToItem updates mCurrentIndex and animates with a Scroller that mScrollStep
 * advances each frame. Any change to the adapter's data rebuilds all children through resetViews.
 */
package com.zenberel.fixboxlib.widgets.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

/**
 * Shows the items of an Adapter side by side, one screen width each, one at a time. A horizontal
 * swipe moves to the next or previous item; taps still reach the items' own views.
 */
public class ViewFlow extends ViewGroup {
    private static final int SNAP_DURATION = 300;

    /**
     * Receives the item that became current after a switch.
     */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private final Scroller mScroller;
    private final int mTouchSlop;
    private Adapter mAdapter;
    /**
     * Index of the shown item; kept within 0..count-1, and 0 when there are no items.
     */
    private int mCurrentIndex;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    /**
     * Shared by both touch methods: once it is set, onInterceptTouchEvent returns true and
     * onTouchEvent scrolls the row.
     */
    private boolean mDragging;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetViews();
        }

        @Override
        public void onInvalidated() {
            resetViews();
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            // The old adapter stops triggering rebuilds of this view.
            mAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mAdapter = adapter;
        mCurrentIndex = 0;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataSetObserver);
        }
        resetViews();
    }

    /**
     * Builds one child per adapter item; the current index is kept within the new count.
     */
    private void resetViews() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // No view is recycled: each rebuild asks the adapter for every item afresh.
            addView(mAdapter.getView(i, null, this));
        }
        // For example, index 4 with a new count of 3 becomes 2; with count 0, min gives -1 and max
        // lifts it to 0.
        mCurrentIndex = Math.max(0, Math.min(mCurrentIndex, count - 1));
        mScroller.forceFinished(true);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child gets exactly this view's width, which the side-by-side layout and the snap
        // arithmetic rely on.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // For example, at width 1080, child 2 spans 2160..3240 and is shown at scrollX 2160.
            child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
        }
        if (changed) {
            // A new size moves the items, so a running scroll would end in the wrong place.
            mScroller.forceFinished(true);
        }
        // Jumps only when no snap is running, so a layout pass during an animation does not cut it
        // short.
        if (mScroller.isFinished()) {
            scrollTo(mCurrentIndex * width, 0);
        }
    }

    /**
     * Moves the snap scroll on by one animation frame until it is done.
     */
    private final Runnable mScrollStep = new Runnable() {
        @Override
        public void run() {
            // Returns false once the scroll is done, which ends the reposting.
            if (mScroller.computeScrollOffset()) {
                scrollTo(mScroller.getCurrX(), 0);
                ViewCompat.postOnAnimation(ViewFlow.this, this);
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - mDownX);
                float dy = Math.abs(ev.getY() - mDownY);
                // Only a move past the slop that is more horizontal than vertical starts a drag;
                // vertical moves stay with the children.
                if (dx > mTouchSlop && dx > dy) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children, which receive a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                // A down that reaches this view stops a running snap where it is.
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev);
                }
                if (mDragging) {
                    int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
                    // Moving the finger left raises scrollX; for example, with 3 items at width
                    // 1080 the result is held within 0..2160.
                    int target = getScrollX() + (int) (mLastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(maxScroll, target)), 0);
                    mLastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    // A drag of more than a quarter width moves one item; less springs back.
                    int moved = getScrollX() - mCurrentIndex * getWidth();
                    int quarter = getWidth() / 4;
                    // For example, width 1080 gives a quarter of 270; at index 1 with scrollX
                    // 1400, moved is 320, so the flow snaps to item 2.
                    if (moved > quarter) {
                        snapToItem(mCurrentIndex + 1);
                    } else if (moved < -quarter) {
                        snapToItem(mCurrentIndex - 1);
                    } else {
                        snapToItem(mCurrentIndex);
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag springs back to the current item.
                if (mDragging) {
                    snapToItem(mCurrentIndex);
                }
                mDragging = false;
                return true;
        }
        return true;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // Keeps an enclosing list or refresh layout from taking over the horizontal swipe.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Scrolls to the item, kept within the items.
     */
    private void snapToItem(int position) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // For example, snapping to -1 from the first item gives index 0, which is a spring-back.
        int index = Math.max(0, Math.min(position, count - 1));
        mCurrentIndex = index;
        int dx = index * getWidth() - getScrollX();
        // Starts from the current scroll, so after a partial drag only the remaining distance is
        // animated.
        mScroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
        ViewCompat.postOnAnimation(this, mScrollStep);
    }
}
