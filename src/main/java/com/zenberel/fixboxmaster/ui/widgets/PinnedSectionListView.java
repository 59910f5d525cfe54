package com.zenberel.fixboxmaster.ui.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose adapter, when a PinnedSectionListAdapter, marks some view types as sections. The
 * section row of the first visible item stays drawn at the top while the list scrolls, and the next
 * section row pushes it up.
 */
public class PinnedSectionListView extends ListView {

    /**
     * Adapter of a PinnedSectionListView.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        /**
         * @return true when rows of this view type are section rows, which get pinned
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private PinnedSectionListAdapter mPinnedAdapter;
    private View mPinnedView;
    private int mPinnedPosition = -1;

    // New data may change the section row, so it is made again on the next draw.
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mPinnedView = null;
        }

        @Override
        public void onInvalidated() {
            mPinnedView = null;
        }
    };

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mPinnedAdapter != null) {
            mPinnedAdapter.unregisterDataSetObserver(mDataSetObserver);
        }
        mPinnedAdapter = adapter instanceof PinnedSectionListAdapter ? (PinnedSectionListAdapter) adapter : null;
        if (mPinnedAdapter != null) {
            mPinnedAdapter.registerDataSetObserver(mDataSetObserver);
        }
        mPinnedView = null;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedAdapter == null || getChildCount() == 0) {
            return;
        }
        // The section of the first visible item is the nearest section row at or above it.
        int first = getFirstVisiblePosition();
        int section = first;
        while (section >= 0 && !isPinned(section)) {
            section--;
        }
        if (section < 0) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (mPinnedView == null || section != mPinnedPosition || mPinnedView.getWidth() != width) {
            // getAdapter() includes header views, so its positions match the visible positions.
            mPinnedView = getAdapter().getView(section, null, this);
            mPinnedPosition = section;
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
        }
        int offset = 0;
        for (int i = 1; i < getChildCount(); i++) {
            if (isPinned(first + i)) {
                offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - mPinnedView.getHeight());
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }

    private boolean isPinned(int position) {
        return mPinnedAdapter.isItemViewTypePinned(getAdapter().getItemViewType(position));
    }
}
