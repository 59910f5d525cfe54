/*
 * Hosts one list fragment chosen by the TYPE intent extra and copies the matching intent extras
 * into that fragment's arguments. Brand and specification choices both use a BrandFragment (fed an
 * order id, or a brand id and skill id), and part choice uses a PartFragment. The search box's
 * typing and its search key, pull-to-refresh, and the OK button are each forwarded to whichever
 * fragment mFragment holds, by checking its runtime type. mFragment has to be assigned before
 * beginTransaction, because that method reads it to pick the text watcher.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.BrandFragment;
import com.zenberel.fixboxmaster.ui.fragment.orderprice.PartFragment;
import com.zenberel.fixboxmaster.ui.widgets.IconCenterEditText;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 家电信息
 *
 */
public class ApplianceInfoActivity extends BaseActivity implements
        View.OnClickListener{
    /**
     * 选择型号
     */
    public static final int APPLIANCE_BRAND_ACTIVITY = 0;
    /**
     * 确定规格
     */
    public static final int APPLIANCE_SPECIFICATION_ACTIVITY = 1;
    /**
     * 配件选择
     */
    public static final int APPLIANCE_PART_ACTIVITY = 2;


    /**
     * These values are both the intent extra names read in onCreate and the argument names given
     * to the fragments, so senders must use these exact constants.
     */
    public static final String  ORDER_ID = "order_id";
    public static final String BRAND_ID = " brand_id";
    public static final String SKILL_ID = "skill_id";
    public static final String TRANSCATION_ID = "transactionId";
    public static final String SPECIFICATION_ID = "specificationId";
    public static final String PRODUCT_DATE = "product_date";
    public static final String TYPE = "type";
    public static final String SELECT_PART = "select_part";

    /**
     * Set once in onCreate. Every callback below dispatches on its runtime type and does nothing
     * for other types.
     */
    private BaseFragment mFragment;
    private IconCenterEditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appliance_info);
        TextView partTV = (TextView) findViewById(R.id.part_ok);
        partTV.setOnClickListener(this);

        searchView = (IconCenterEditText) findViewById(R.id.part_search);

        // With no TYPE extra the value is -1, no case matches, no fragment is added, and the
        // search listeners are never attached.
        int type = getIntent().getIntExtra(TYPE, -1);
        String orderId = getIntent().getStringExtra(ORDER_ID);
        String brandId = getIntent().getStringExtra(BRAND_ID);
        String mTransactionId = getIntent().getStringExtra(TRANSCATION_ID);
        String mSpecificationId = getIntent().getStringExtra(SPECIFICATION_ID);
        String mProductDate = getIntent().getStringExtra(PRODUCT_DATE);
        String mSkillId = getIntent().getStringExtra(SKILL_ID);
        Bundle bundle;
        switch (type) {
            // The brand list gets only the order id.
            case APPLIANCE_BRAND_ACTIVITY:
                setTitle("");
                partTV.setVisibility(View.INVISIBLE);
                mFragment = BrandFragment.newInstance();
                bundle = new Bundle();
                bundle.putString(ORDER_ID, orderId);
                mFragment.setArguments(bundle);
                beginTransaction(mFragment);
                enableDisableSwipeRefresh(true);
                break;
            // The specification list reuses BrandFragment but is given the brand and skill ids in
            // place of the order id.
            case APPLIANCE_SPECIFICATION_ACTIVITY:
                setTitle("");
                partTV.setVisibility(View.INVISIBLE);
                mFragment = BrandFragment.newInstance();
                bundle = new Bundle();
                bundle.putString(BRAND_ID, brandId);
                bundle.putString(SKILL_ID, mSkillId);
                mFragment.setArguments(bundle);
                beginTransaction(mFragment);
                enableDisableSwipeRefresh(true);
                break;
            case APPLIANCE_PART_ACTIVITY:
                setTitle("");
                // The OK button is shown only in this mode, because only PartFragment handles it
                // in onClick.
                partTV.setVisibility(View.VISIBLE);
                // Reads the whole extras bundle. The earlier part selection is optional, while the
                // repair type and cost items are forwarded as found, even when they are null.
                bundle = getIntent().getExtras();
                Serializable object = bundle.getSerializable(SELECT_PART);
                CostItem item = (CostItem)bundle.getSerializable(" repair_type");
                ArrayList<CostItem> costItems = (ArrayList<CostItem>)bundle.getSerializable("cost_item");
                ArrayList<Part> mParts = null;
                // The cast is done only when a selection was sent, so mParts stays null otherwise.
                if (object != null) {
                    mParts = (ArrayList<Part>) object;
                }

                mFragment = PartFragment.newInstance();
                Bundle args = new Bundle();
                args.putString(TRANSCATION_ID, mTransactionId);
                args.putString(SPECIFICATION_ID, mSpecificationId);
                args.putString(ORDER_ID, orderId);
                args.putString(PRODUCT_DATE, mProductDate);
                args.putString(BRAND_ID, brandId);

                // The selected-parts key is added only when there is a list to pass on.
                if (mParts != null) {
                    args.putSerializable(SELECT_PART, mParts);
                }

                args.putSerializable(" repair_type", item);
                args.putSerializable("cost_item", costItems);

                mFragment.setArguments(args);
                beginTransaction(mFragment);
                enableDisableSwipeRefresh(true);
                break;
        }
    }

    /**
     * Replaces whatever the container held, then wires the search box to the new fragment.
     */
    private void beginTransaction(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commit();
        // If mFragment is neither known type, addTextWatch returns null and that null is what gets
        // registered.
        searchView.addTextChangedListener(addTextWatch());//跟踪内内容搜索
        searchView.setOnEditorActionListener(searchListener);//软键盘内容搜索
    }

    private TextWatcher addTextWatch() {
        if (mFragment instanceof BrandFragment) {
            return ((BrandFragment) mFragment).getTextWatcher();
        } else if (mFragment instanceof PartFragment) {
            return ((PartFragment) mFragment).getTextWatcher();
        } else {
            return null;
        }
    }
    /**
     * Handles only the keyboard's search action. It hides the keyboard if one is active, runs the
     * current fragment's search, and returns true to consume the event. Any other action returns
     * false, so default handling goes on.
     */
    TextView.OnEditorActionListener searchListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean isConsumed = false;
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) v.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                if (mFragment instanceof BrandFragment) {
                    ((BrandFragment) mFragment).doSearch();
                } else if (mFragment instanceof PartFragment) {
                    ((PartFragment) mFragment).doSearch();
                }
                isConsumed = true;
            }
            return isConsumed;
        }
    };
    /**
     * Reloads the current list, then calls onRefreshingStateChanged(false, 1000L) to end the
     * refreshing state.
     */
    @Override protected void requestDataRefresh() {
        if (mFragment instanceof BrandFragment) {
            ((BrandFragment) mFragment).updateListView();
        } else if (mFragment instanceof PartFragment) {
            ((PartFragment) mFragment).updateListView();
        }
        onRefreshingStateChanged(false, 1000L);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.part_ok:
                // The button is visible only in part mode, and even then the call is guarded by
                // the type check.
                if (mFragment instanceof PartFragment) {
                    ((PartFragment) mFragment).addPart();
                }
                break;
        }
    }

    @Override
    public boolean canSwipeRefreshChildScrollUp() {
        // Returns true only when the current list fragment is visible, its list exists and the
        // list can still scroll toward its top (direction -1). In every other case it returns
        // false.
        if ((mFragment instanceof BrandFragment) || (mFragment instanceof PartFragment)) {
            if (mFragment.getUserVisibleHint() && this.mFragment.getListView() != null) {
                return ViewCompat.canScrollVertically(this.mFragment.getListView(), -1);
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }
}
