/*
 * Shows the account history as two swipeable tabs, each a CashRepairRequestFragment that is told
 * its record type through a REQUEST_TYPE argument. A page-change listener tracks the selected tab
 * and allows pull-to-refresh only while the pager is idle. requestDataRefresh reloads the selected
 * tab's list, using mFragments, which the adapter fills as pages are made or restored.
 */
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
import com.zenberel.fixboxmaster.ui.fragment.CashRepairRequestFragment;

import java.util.ArrayList;

/**
 * 账户明细
 */
public class BalanceDetailActivity extends BaseActivity {

    /**
     * Tab order is fixed: position 0 shows repair records (REQUEST_TYPE 1) and position 1 shows
     * withdrawal records (REQUEST_TYPE 2).
     */
    private String[] mTitle = new String []{"维修记录","提现记录"};
    /**
     * Starts at 0, the pager's first page, and changes only in onPageSelected, so refreshes target
     * the first tab until the user switches.
     */
    private int mSelectPosition;
    /**
     * Holds each page at its position, whether getItem made it or it was restored.
     * requestDataRefresh indexes it by page position.
     */
    private ArrayList<CashRepairRequestFragment> mFragments = new ArrayList<CashRepairRequestFragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("账户明细");
        setContentView(R.layout.activity_balance_detail);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit equal to the tab count keeps both pages alive, so neither is torn down while
        // switching between them.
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

            @Override public void onPageScrollStateChanged(int state) {
                // Refresh stays off while a tab is being dragged or is settling, and turns back on
                // once the pager is idle.
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
    }

    @Override protected void requestDataRefresh() {
        // The list is looked up by the selected position. For example, after moving to the second
        // tab, mSelectPosition is 1 and the withdrawal list reloads. The refreshing state ends
        // only when the fragment calls back.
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
            // getCount is 2, so the pager asks only for positions 0 and 1, and the null default is
            // not returned for them.
            CashRepairRequestFragment mCashRequestFragment = null;
            switch (position) {
                case 0:
                    Bundle bundleIncome = new Bundle();
                    bundleIncome.putInt(CashRepairRequestFragment.REQUEST_TYPE, CashRepairRequestFragment.CASH_INCOME_HISTORY);
                    mCashRequestFragment = new CashRepairRequestFragment();
                    mCashRequestFragment.setArguments(bundleIncome);
                    // getItem is called from inside super.instantiateItem, so by the time
                    // instantiateItem checks contains, this fragment is already listed and is not
                    // added a second time.
                    mFragments.add(mCashRequestFragment);
                    break;
                case 1:
                    Bundle bundleRequest = new Bundle();
                    bundleRequest.putInt(CashRepairRequestFragment.REQUEST_TYPE, CashRepairRequestFragment.CASH_REQUEST_HISTORY);
                    mCashRequestFragment = new CashRepairRequestFragment();
                    mCashRequestFragment.setArguments(bundleRequest);
                    mFragments.add(mCashRequestFragment);
                    break;
            }

            return mCashRequestFragment;
        }


        /**
         * Pages restored with the screen come back through here without getItem, so they are put
         * into mFragments too, each at its position.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            CashRepairRequestFragment fragment = (CashRepairRequestFragment) super.instantiateItem(container, position);
            if (!mFragments.contains(fragment)) {
                // Math.min caps the index at the list size so add cannot go past the end. For
                // example, restoring position 0 into an empty list puts it at index 0, and then
                // position 1 goes to index 1.
                mFragments.add(Math.min(position, mFragments.size()), fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the title array, so adding a tab means adding a title and a
            // case in getItem.
            return mTitle.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitle[position];
        }
    }
}
