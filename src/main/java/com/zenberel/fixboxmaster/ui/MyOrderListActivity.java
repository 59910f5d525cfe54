package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.zenberel.fixboxlib.widgets.SlidingTabLayout;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;
import com.zenberel.fixboxmaster.ui.fragment.OrderListFragment;

import java.util.ArrayList;

/**
 * 我的订单
 */
public class MyOrderListActivity extends BaseActivity {

    /**
     * Tab order is fixed: position 0 shows unfinished orders and position 1 the order history.
     */
    private String[] mTitle = new String[]{"未完成订单", "历史订单"};
    private int mSelectPosition;
    /**
     * Holds each page at its position, whether getItem made it or it was restored;
     * requestDataRefresh indexes it by page position.
     */
    private ArrayList<OrderListFragment> mFragments = new ArrayList<OrderListFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的订单");
        setContentView(R.layout.activity_my_order_list);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // Both pages stay alive, so their fragments are created once each.
        mViewPager.setOffscreenPageLimit(mTitle.length);

        SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_selected_strip));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mViewPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override public void onPageSelected(int position) {
                mSelectPosition = position;
            }

            // Pull-to-refresh is enabled only while the pager is idle.
            @Override public void onPageScrollStateChanged(int state) {
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    @Override protected void requestDataRefresh() {
        // The spinner stops 500 ms after the fragment reports its reload done.
        mFragments.get(mSelectPosition).updateListView(new BaseFragment.OnPullRefreshListener() {
            @Override public void onPullRefresh() {
                onRefreshingStateChanged(false, 500);
            }
        });
    }

    public class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle bundle = new Bundle();
            bundle.putInt(OrderListFragment.ORDER_TYPE, position == 0
                    ? OrderListFragment.ORDER_UNFINISHED : OrderListFragment.ORDER_HISTORY);
            OrderListFragment mOrderListFragment = new OrderListFragment();
            mOrderListFragment.setArguments(bundle);
            mFragments.add(mOrderListFragment);
            return mOrderListFragment;
        }

        /**
         * Pages restored with the screen come back through here without getItem, so they are put
         * into mFragments too, each at its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            OrderListFragment fragment = (OrderListFragment) super.instantiateItem(container, position);
            if (!mFragments.contains(fragment)) {
                mFragments.add(Math.min(position, mFragments.size()), fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }
}
