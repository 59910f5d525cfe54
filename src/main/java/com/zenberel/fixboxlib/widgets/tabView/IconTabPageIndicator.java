/*
 * Builds one equal-width TextView tab per page of a ViewPager, with the adapter's icon above the
 * page title, and keeps the selected tab matching the pager's current page. setViewPager registers
 * this view as the pager's page listener and builds the tabs. Page events then update the
 * selection and are passed on to the listener given to setOnPageChangeListener. setViewPager must
 * come before setCurrentItem or notifyDataSetChanged, because both use the stored pager.
 */
package com.zenberel.fixboxlib.widgets.tabView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenberel.fixboxlib.R;

/**
 * A row of tabs, one per page, each with the page's icon above its title. The tab of the current
 * page is selected (icons are state lists), and a tap shows that page.
 */
public class IconTabPageIndicator extends LinearLayout implements PageIndicator {
    private static final int TAB_PADDING_DP = 6;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public IconTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // The pager must be stored before notifyDataSetChanged runs, because that method reads its
        // adapter.
        mViewPager = view;
        view.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // The tabs are selected here as well as in onPageSelected, so they change without waiting
        // for the pager's callback.
        mViewPager.setCurrentItem(item);
        selectTab(item);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds the tabs from the pager's adapter, which must be an IconPagerAdapter.
     */
    @Override
    public void notifyDataSetChanged() {
        removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // Throws ClassCastException when the adapter does not implement IconPagerAdapter.
        IconPagerAdapter iconAdapter = (IconPagerAdapter) adapter;
        // The first matching state set wins: a selected tab gets theme_primary, and the empty set
        // catches every other tab with text_secondary. Putting the empty set first would paint
        // every tab secondary.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{getResources().getColor(R.color.theme_primary),
                        getResources().getColor(R.color.text_secondary)});
        // Six dp converted to pixels and truncated; for example, density 1.5 gives 9 px on each
        // side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TAB_PADDING_DP,
                getResources().getDisplayMetrics());
        for (int i = 0; i < iconAdapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(textColors);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, iconAdapter.getIconResId(i), 0, 0);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            // Zero width with weight 1 splits the row evenly; for example, four tabs in 1080 px
            // get 270 px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // New tabs start unselected, so the current page is marked again after each rebuild.
        selectTab(mViewPager.getCurrentItem());
        requestLayout();
    }

    private void selectTab(int item) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
