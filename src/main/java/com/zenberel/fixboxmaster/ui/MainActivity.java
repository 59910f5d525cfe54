/*
 * Hosts three tabbed pages (home, order list, profile) in a view pager driven by an icon tab
 * indicator, with an online/offline switch and a title text above them. onCreate must read the
 * "workState" extra before initViews, because initViews uses it to preset the switch. It then
 * starts the push service, registers for event-bus events and schedules a repeating
 * location-upload service. Page selection records mSelectPosition, which requestDataRefresh uses
 * to reload the visible page's list, while canSwipeRefreshChildScrollUp checks how far that list
 * is scrolled.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.android.volley.Response;
import com.baidu.android.pushservice.PushManager;
import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxlib.widgets.NoSwipeableViewPager;
import com.zenberel.fixboxlib.widgets.tabView.IconPagerAdapter;
import com.zenberel.fixboxlib.widgets.tabView.IconTabPageIndicator;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.BaseInfo;
import com.zenberel.fixboxmaster.bean.FirstNameEvent;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.service.UploadLocationService;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;
import com.zenberel.fixboxmaster.ui.fragment.HomeFragment;
import com.zenberel.fixboxmaster.ui.fragment.ProfileFragment;
import com.zenberel.fixboxmaster.ui.fragment.RepairListFragment;
import com.zenberel.fixboxmaster.utils.AlarmManagerUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主界面，包含首页，接单，我的
 */
public class MainActivity extends BaseActivity {

    /**
     * Intent extra key; any non-null string under it makes onCreate open the order page (index 1).
     */
    public static final String PUSH_MESSAGE_ENTER_MODE = "PUSH_MESSAGE_ENTER_MODE";
    TextView mAppName;
    Switch mSwitchOnOffline;
    NoSwipeableViewPager mViewPager;
    public List<BaseFragment> fragments;
    /**
     * Work state from the launching intent: 1 checks the switch, 0 unchecks it, and the default -1
     * leaves the layout's own state.
     */
    private int workState;
    private int mSelectPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workState = getIntent().getIntExtra("workState",-1);
        setContentView(R.layout.activity_main);
        enableDisableSwipeRefresh(true);
        initViews();

        PushManager.startWork(getApplicationContext(), 0,
                StringUtils.getMetaValue(this, "api_key"));

        if (getIntent().getStringExtra(PUSH_MESSAGE_ENTER_MODE) != null) {
            switchPage(1);
        }
        // Registered after initViews so that onEvent never runs before mSwitchOnOffline is
        // assigned; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        AlarmManagerUtils.startPollingService(this,
                UploadLocationService.DELAY_TIME,UploadLocationService.class,
                UploadLocationService.ACTION);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives FirstNameEvent posts; values other than 0 or 1 are ignored. The check listener is
     * already attached here, so a real change of state also sends the online/offline request to
     * the server.
     */
    public void onEvent(FirstNameEvent event){
        if (event.workState==1) {
            mSwitchOnOffline.setChecked(true);
        }else if (event.workState==0) {
            mSwitchOnOffline.setChecked(false);
        }
    }

    /**
     * Keeps the title bar in step with the current page. Only page 0 shows the switch, and
     * INVISIBLE keeps its space so the title does not shift. Page 2 turns swipe refresh off
     * because requestDataRefresh reloads nothing for it.
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    enableDisableSwipeRefresh(true);
                    mSelectPosition = position;
                    mSwitchOnOffline.setVisibility(View.VISIBLE);
                    mAppName.setVisibility(View.VISIBLE);
                    mAppName.setText(getResources().getText(R.string.app_name));
                    break;
                case 1:
                    enableDisableSwipeRefresh(true);
                    mSelectPosition = position;
                    mSwitchOnOffline.setVisibility(View.INVISIBLE);
                    mAppName.setVisibility(View.VISIBLE);
                    mAppName.setText("接单");
                    break;
                case 2:
                    setTitle("个人中心");
                    enableDisableSwipeRefresh(false);
                    mSelectPosition = position;
                    mSwitchOnOffline.setVisibility(View.INVISIBLE);
                    mAppName.setVisibility(View.VISIBLE);
                    mAppName.setText("个人中心");
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * The switch is preset before its listener is attached, so that initial state never sends a
     * request.
     */
    private void initViews() {
        mSwitchOnOffline = (Switch) findViewById(R.id.btn_switch_online_offline);
        if (workState==1) {
            mSwitchOnOffline.setChecked(true);
        }else if (workState==0) {
            mSwitchOnOffline.setChecked(false);
        }
        mAppName = (TextView) findViewById(R.id.app_name);
        mViewPager = (NoSwipeableViewPager) findViewById(R.id.view_pager);
        IconTabPageIndicator mIndicator = (IconTabPageIndicator) findViewById(R.id.indicator);
        List<BaseFragment> fragments = initFragments();
        FragmentAdapter adapter = new FragmentAdapter(fragments, getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // A limit of 3 covers all three pages, so no fragment is destroyed while off screen.
        mViewPager.setOffscreenPageLimit(3);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setOnPageChangeListener(onPageChangeListener);
        mSwitchOnOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<String, String> param = new HashMap<String, String>();
                // The server takes the state as a string, "1" for online and "0" for offline, and
                // each state gets its own response listener.
                param.put("workState", isChecked ? "1" : "0");
                addRequest(new GsonRequest<BaseInfo>(FixBoxApi.GET_ONLINE_OFFLINE, param, BaseInfo.class,
                        isChecked ? responseOnlineListener : responseOfflineListener));
            }
        });

    }

    /**
     * Builds the pages in tab order: 0 home, 1 order list, 2 profile. The casts by index in
     * requestDataRefresh rely on this order. It also assigns the fragments field that
     * requestDataRefresh and canSwipeRefreshChildScrollUp read.
     */
    private List<BaseFragment> initFragments() {
        fragments = new ArrayList<BaseFragment>();
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setTabTitle("首页");
        homeFragment.setTabIconId(R.drawable.tab_index_selector);
        fragments.add(homeFragment);
        RepairListFragment orderFragment = new RepairListFragment();
        orderFragment.setTabTitle("接单");
        orderFragment.setTabIconId(R.drawable.tab_my_order_selector);
        fragments.add(orderFragment);
        ProfileFragment profileFragment = new ProfileFragment();
        profileFragment.setTabTitle("我的");
        profileFragment.setTabIconId(R.drawable.tab_my_profile_selector);
        fragments.add(profileFragment);
        return fragments;
    }

    /**
     * Reloads the list for page 0 or 1 by casting the fragment at mSelectPosition to its known
     * type; page 2 reloads nothing.
     */
    @Override
    protected void requestDataRefresh() {
        if (mSelectPosition == 0) {
            ((HomeFragment) fragments.get(mSelectPosition)).updateListView();

        } else if (mSelectPosition == 1) {
            ((RepairListFragment) fragments.get(mSelectPosition)).updateListView();
        }
        // In every case the refreshing state is then switched off, with a 1000 ms argument.
        onRefreshingStateChanged(false, 1000L);
    }

    private Response.Listener<BaseInfo> responseOfflineListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo response) {
        }
    };

    private Response.Listener<BaseInfo> responseOnlineListener = new Response.Listener<BaseInfo>() {
        @Override
        public void onResponse(BaseInfo response) {
        }
    };

    /**
     * Tells the swipe-refresh container whether the visible page's list can still scroll up; if it
     * can, a downward pull should scroll the list rather than refresh. FragmentPagerAdapter gives
     * only the current page a true user-visible hint, so the loop finds that page. The method
     * returns false if that page has no list view.
     */
    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        boolean isCanScrollUp = false;
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).getUserVisibleHint()
                    && fragments.get(i).getListView() != null) {
                // Direction -1 asks about scrolling up, so true means the list is not at its top.
                isCanScrollUp = ViewCompat.canScrollVertically(
                        fragments.get(i).getListView(), -1);
                break;
            }

        }
        return isCanScrollUp;
    }

    /**
     * Handles intents delivered to an already running instance. An "action" extra of
     * "price_success" opens ModuleActivity for the given "order_id" with type 0; any other or
     * missing action does nothing.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String action = bundle.getString("action");
                if (action != null) {
                    if (action.equals("price_success")) {
                        String orderID = intent.getExtras().getString("order_id");
                        Intent intent1 = new Intent(this, ModuleActivity.class);
                        Bundle bundle1 = new Bundle();
                        bundle1.putString("order_id", orderID);
                        bundle1.putInt("type", 0);
                        intent1.putExtras(bundle1);
                        startActivity(intent1);
                    }
                }
            }
        }
    }

    // 适配器
    private class FragmentAdapter extends FragmentPagerAdapter implements
            IconPagerAdapter {

        private List<BaseFragment> mFragments;

        public FragmentAdapter(List<BaseFragment> fragments, FragmentManager fm) {
            super(fm);
            this.mFragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragments.get(i);
        }

        @Override
        public int getIconResId(int index) {
            return mFragments.get(index).getTabIconId();
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragments.get(position).getTabTitle();
        }

    }

    public void switchPage(int position) {
        mViewPager.setCurrentItem(position);
    }
}
