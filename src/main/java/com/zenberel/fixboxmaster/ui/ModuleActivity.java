package com.zenberel.fixboxmaster.ui;

import android.os.Bundle;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;
import com.zenberel.fixboxmaster.ui.fragment.MySkillFragment;
import com.zenberel.fixboxmaster.ui.fragment.OrderDetailFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.CostDetailFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.DiagnosisFeeFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.PriceFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.RpeairTypeFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.RpeairTypeFragment02;

/**
 * Hosts one fragment chosen by the int extra "type"; the intent's extras become its arguments.
 */
public class ModuleActivity extends BaseActivity {

    private BaseFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module);

        // Defaults to -1 when no type is passed; no case matches and the screen stays empty.
        int type = getIntent().getIntExtra("type", -1);
        switch (type) {
            case 0:
                setTitle("订单详情");
                mFragment = new OrderDetailFragment();
                break;
            case 2:
                setTitle("费用修改");
                mFragment = PriceFragment.newInstance();
                break;
            case 3:
                setTitle("费用详情");
                mFragment = CostDetailFragment.newInstance();
                break;
            case 4:
                setTitle("出诊费");
                mFragment = DiagnosisFeeFragment.newInstance();
                break;
            case 5:
                setTitle("维修类别");
                mFragment = RpeairTypeFragment.newInstance();
                break;
            case 6:
                setTitle("维修类别");
                mFragment = RpeairTypeFragment02.newInstance();
                break;
            case 7:
                setTitle("我的技能");
                mFragment = MySkillFragment.newInstance();
                break;
        }
        // Only the order detail can be pulled to reload.
        enableDisableSwipeRefresh(type == 0);

        if (mFragment != null) {
            mFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, mFragment).commit();
        }
    }

    /**
     * The refresh indicator is cleared after a fixed 1000 ms, whether or not the reload has
     * finished.
     */
    @Override
    protected void requestDataRefresh() {
        if (mFragment instanceof OrderDetailFragment) {
            ((OrderDetailFragment) mFragment).updateView();
        }
        onRefreshingStateChanged(false, 1000L);
    }
}
