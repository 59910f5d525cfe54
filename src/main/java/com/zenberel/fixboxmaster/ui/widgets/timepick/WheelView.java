package com.zenberel.fixboxmaster.ui.widgets.timepick;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zenberel.fixboxmaster.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing the current item in the middle with two neighbours on each side. A drag
 * turns it, and on release it settles on the item nearest the middle.
 */
public class WheelView extends View {

    /** Items shown at once */
    private static final int VISIBLE_ITEMS = 5;

    /** Items built on each side of the current one: the visible ones and one more for dragging */
    private static final int SIDE_ITEMS = VISIBLE_ITEMS / 2 + 1;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;

    /** Items around the current one; not attached, measured and drawn by this view */
    private final LinearLayout mItemsLayout;
    private int mItemHeight;

    /** How far the items are dragged down from their resting place, in pixels */
    private float mOffset;
    private float mLastY;
    private ValueAnimator mSettleAnimator;

    private final Paint mLinePaint = new Paint();
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItemsLayout = new LinearLayout(context);
        mItemsLayout.setOrientation(LinearLayout.VERTICAL);
        mLinePaint.setColor(context.getResources().getColor(R.color.divider));
        mLinePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    /**
     * Sets the adapter and shows its items from the current index.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        buildItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves the wheel to the item and tells the changing listeners. Indexes outside the adapter's
     * items are ignored.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()) {
            return;
        }
        if (mSettleAnimator != null) {
            mSettleAnimator.cancel();
        }
        mOffset = 0;
        changeCurrentItem(index);
    }

    private void changeCurrentItem(int index) {
        int old = mCurrentItem;
        mCurrentItem = index;
        buildItems();
        if (old != index) {
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void buildItems() {
        mItemsLayout.removeAllViews();
        if (mViewAdapter != null) {
            for (int i = mCurrentItem - SIDE_ITEMS; i <= mCurrentItem + SIDE_ITEMS; i++) {
                mItemsLayout.addView(i >= 0 && i < mViewAdapter.getItemsCount()
                        ? mViewAdapter.getItem(i, null, mItemsLayout)
                        : mViewAdapter.getEmptyItem(null, mItemsLayout));
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingWidth = getPaddingLeft() + getPaddingRight();
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // First the natural width of the items, then the items again at the width of the wheel.
        mItemsLayout.measure(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? unspecified
                : MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - paddingWidth),
                MeasureSpec.AT_MOST), unspecified);
        int width = resolveSize(mItemsLayout.getMeasuredWidth() + paddingWidth, widthMeasureSpec);
        mItemsLayout.measure(MeasureSpec.makeMeasureSpec(Math.max(0, width - paddingWidth), MeasureSpec.EXACTLY),
                unspecified);
        mItemHeight = mItemsLayout.getChildCount() > 0 ? mItemsLayout.getChildAt(0).getMeasuredHeight() : 0;
        setMeasuredDimension(width, resolveSize(mItemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mItemsLayout.layout(0, 0, mItemsLayout.getMeasuredWidth(), mItemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mItemHeight) / 2f;
        canvas.save();
        // The current item is child SIDE_ITEMS of the items layout.
        canvas.translate(getPaddingLeft(), centerTop - SIDE_ITEMS * mItemHeight + mOffset);
        mItemsLayout.draw(canvas);
        canvas.restore();
        // Lines above and below the current item
        canvas.drawLine(0, centerTop, getWidth(), centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + mItemHeight, getWidth(), centerTop + mItemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mViewAdapter == null || mItemHeight == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSettleAnimator != null) {
                    mSettleAnimator.cancel();
                }
                mLastY = event.getY();
                // Keep a scrolling parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - mLastY);
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /**
     * Adds a drag distance. The current item becomes the neighbour once that is nearer the middle;
     * at the first and last items the wheel goes no further than half an item.
     */
    private void scrollBy(float dy) {
        mOffset += dy;
        int count = mViewAdapter.getItemsCount();
        int index = mCurrentItem;
        while (mOffset > mItemHeight / 2f && index > 0) {
            mOffset -= mItemHeight;
            index--;
        }
        while (mOffset < -mItemHeight / 2f && index < count - 1) {
            mOffset += mItemHeight;
            index++;
        }
        mOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mOffset));
        if (index != mCurrentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    /**
     * Slides the current item back to the middle.
     */
    private void settle() {
        mSettleAnimator = ValueAnimator.ofFloat(mOffset, 0);
        mSettleAnimator.setDuration(150);
        mSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSettleAnimator.start();
    }
}
