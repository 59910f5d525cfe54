/*
 * Edits the fees for an order. It lists the selected parts under a synthetic repair-fee row, keeps
 * a running total, and sends the rows on as cost items. Row 0 of mParts holds the fee row built by
 * getFixPrice. Changes to part counts or the repair type rebuild that row, then refresh the total
 * and the adapter. Parts are added through ApplianceInfoActivity and the repair type is changed
 * through ModuleActivity type 5; both answers arrive in onActivityResult. Confirm converts the
 * rows into CostItem objects for ModuleActivity type 3.
 */
package com.zenberel.fixboxmaster.ui.fragment.orderprice;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.listener.PartNumChangeListener;
import com.zenberel.fixboxmaster.ui.ApplianceInfoActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.adapter.SelectPartListAdapter;
import com.zenberel.fixboxmaster.ui.fragment.BaseFragment;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:费用修改
 */
public class PriceFragment extends BaseFragment implements View.OnClickListener,AdapterView.OnItemClickListener,PartNumChangeListener {
    /**
     * Row 0 is the fee row and rows from 1 on are parts. The list is replaced rather than edited
     * when parts come back from the picker.
     */
    private ArrayList<Part> mParts = new ArrayList<>();
    private ListView mPartsListView;
    private TextView mAddPartView;
    private TextView mPriceView;
    private TextView mOKView;
    private SelectPartListAdapter mAdapter;
    private View mContentView;
    private String mTransactionId;
    private String mSpecificationId;
    private String mOrderID;
    private String mProductDate;
    private CostItem mRepairTYpe;
    private String mBrandId;

    public static PriceFragment newInstance() {
        PriceFragment fragment = new PriceFragment();
        return fragment;
    }

    /**
     * These two codes tell the part picker's answer apart from the repair type chooser's answer in
     * onActivityResult.
     */
    public static final int RESQUEST_CODE_PART = 0x01;
    public static final int REQUEST_CODE_REPAIR_TYPE = 0x02;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_price, container, false);
        Bundle bdle = getArguments();
        if (bdle != null) {
            // The select_part list must be present, because the fee row is inserted into it right
            // after.
            mParts = (ArrayList<Part>) bdle.getSerializable("select_part");
            mOrderID = bdle.getString("order_id");
            mTransactionId = getArguments().getString("transactionId");
            mSpecificationId = getArguments().getString("specificationId");
            mProductDate = getArguments().getString("product_date");
            mBrandId = getArguments().getString(" brand_id");
            mRepairTYpe = (CostItem)bdle.getSerializable(" repair_type");
            mTypeList = (ArrayList<CostItem>)bdle.getSerializable("cost_item");
        }
        // The fee is computed from the incoming parts before the fee row is inserted, so the row
        // does not count itself.
        Part part = getFixPrice();
        mParts.add(0,part);
        initView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    private void initView() {
        mPartsListView = (ListView) mContentView.findViewById(R.id.part_list);
        mAddPartView = (TextView) mContentView.findViewById(R.id.add_part);
        mAddPartView.setOnClickListener(this);
        mPriceView = (TextView) mContentView.findViewById(R.id.total_price);
        mOKView = (TextView) mContentView.findViewById(R.id.btn_ok);
        mOKView.setOnClickListener(this);
        mAdapter = new SelectPartListAdapter(mParts);
        mPartsListView.setAdapter(mAdapter);
        mPartsListView.setOnItemClickListener(this);
        mAdapter.setNumberChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        // The total is set here, after initView has found mPriceView.
        setTotalPrice();
        showResult();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_part:
                // Repair type 4 blocks adding parts and shows a toast asking the user to choose a
                // repair category first.
                if(mRepairTYpe.type == 4){


                    Toast.makeText(getActivity(), "请选择维修类别!", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent partIntent = new Intent(getActivity(), ApplianceInfoActivity.class);
                Bundle bdle = new Bundle();
                bdle.putInt("type", ApplianceInfoActivity.APPLIANCE_PART_ACTIVITY);
                bdle.putString("specificationId", mSpecificationId + "");
                bdle.putString("transactionId", mTransactionId + "");
                bdle.putString("order_id", mOrderID + "");
                bdle.putString("product_date", mProductDate + "");
                bdle.putString(" brand_id", mBrandId);
                bdle.putSerializable(" repair_type", mRepairTYpe);
                // The part picker receives a copy without the fee row, so only real parts. The
                // result handler adds a fresh fee row when a selection comes back; without one,
                // this list keeps its fee row.
                ArrayList<Part> selectParts = new ArrayList<>(mParts);
                if (selectParts.size() > 0)
                    selectParts.remove(0);
                bdle.putSerializable("select_part", selectParts);
                partIntent.putExtras(bdle);
                startActivityForResult(partIntent, RESQUEST_CODE_PART);
                break;
            case R.id.btn_ok:
                // Confirm sends the order arguments and the rows converted by getCostItem to
                // ModuleActivity as type 3.
                Intent intent = new Intent(getActivity(), ModuleActivity.class);
                intent.putExtra("type", 3);
                intent.putExtra("order_id", mOrderID);
                intent.putExtra("transactionId", mTransactionId);
                intent.putExtra("specificationId", mSpecificationId);
                intent.putExtra("product_date", mProductDate);
                intent.putExtra(" brand_id", mBrandId);
                intent.putExtra("cost_item", getCostItem());
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds CostItem objects from the rows. When the repair type's type is 4, each row yields a
     * copy of the repair type's title, price and num, with type 1 and partId 0, whatever the row
     * holds. Otherwise only rows with num above 0 are kept, priced at suggestPrice.
     */
    private ArrayList<CostItem> getCostItem() {
        ArrayList<CostItem> list = new ArrayList<>();
        if (mParts != null) {
            for (Part part : this.mParts) {
                CostItem item = new CostItem();

                if(mRepairTYpe.type == 4) {
                    item.title = mRepairTYpe.title;
                    item.price = mRepairTYpe.price;
                    item.num = mRepairTYpe.num;
                    item.type = 1;
                    item.partId = 0;
                    list.add(item);
                }else{
                    item.title = part.title;
                    item.price = part.suggestPrice;
                    item.num = part.num;
                    if(item.num > 0) {
                        // The fee row is recognised by the title getFixPrice gives it and becomes
                        // type 2. A fee row relabelled for type 4 never gets here, because type 4
                        // takes the branch above. Parts with a positive specificationId keep their
                        // id; other parts get partId 0.
                        if (part.title.equals("维修费")) {
                            item.type = 2;
                            item.partId = 0;
                        } else if (part.specificationId > 0) {
                            item.type = 3;
                            item.partId = part.id;
                        } else {
                            item.type = 3;
                            item.partId = 0;
                        }
                        list.add(item);
                    }
                }
            }
        }

        return list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESQUEST_CODE_PART:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Serializable serializ = bundle.getSerializable("select_part");
                        if (serializ != null) {
                            // The picker's list replaces mParts outright, and an empty selection
                            // closes the screen.
                            mParts = (ArrayList<Part>) serializ;
                            if (mParts.size() <= 0) {
                                getActivity().finish();
                                return;
                            }
                            Part part = getFixPrice();
                            mParts.add(0, part);
                            // A new adapter is needed because mParts is now a different list from
                            // the one the old adapter holds. The number listener must be
                            // registered again on it.
                            mAdapter = new SelectPartListAdapter(mParts);
                            mPartsListView.setAdapter(mAdapter);
                            mAdapter.setNumberChangeListener(this);
                            setTotalPrice();
                        }
                    }
                }
                break;
            case REQUEST_CODE_REPAIR_TYPE:
                // The repair type is applied only while no part has a positive count. This is the
                // same condition under which onItemClick opens the chooser.
                if(checkPartNull()) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            Serializable serializ = bundle.getSerializable("cost_item");
                            if (serializ != null) {
                                mRepairTYpe = (CostItem) serializ;

                                Part part = getFixPrice();
                                if(mRepairTYpe.type == 4){
                                    // Type 4 relabels the fee row as an on-site diagnosis fee.
                                    part.title = "上门诊断费";
                                }
                                // Overwrites the old fee row in place at index 0.
                                mParts.set(0, part);
                                setTotalPrice();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取维修费
     */

    private Part getFixPrice() {
        // The fee is the highest fixPrice among rows with num above 0. It falls back to the repair
        // type's price when none is positive. For example, counted parts with fixPrice 30 and 50
        // give 50, and a part with num 0 is ignored.
        Part part = new Part();
        part.title = "维修费";
        part.num = 1;
        part.suggestPrice = 0;

        if (mParts != null) {
            for (Part part1 : mParts) {
                if (part1.num <= 0)
                    continue;
                if (part1.fixPrice > part.suggestPrice) {
                    part.suggestPrice = part1.fixPrice;
                }
            }
        }
        if (part.suggestPrice <= 0)
            part.suggestPrice = mRepairTYpe.price;

        return part;
    }

    /**
     * 判断是否只点选修改维修类型
     */
    private boolean checkPartNull() {
        if (mParts != null) {
            // Starts at 1 to skip the fee row. Returns true when there are no parts or every
            // part's num is 0 or less.
            for (int i = 1; i < mParts.size(); i++) {
                Part part = mParts.get(i);
                if (part.num > 0) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Part part = mParts.get(position);
        if (part != null) {
            // Only a tap on the fee row while no part is counted opens the repair type chooser;
            // other taps do nothing.
            if (position == 0 && checkPartNull()) {
                Intent repairTypeIntent = new Intent(getActivity(), ModuleActivity.class);
                repairTypeIntent.putExtra("type", 5);
                repairTypeIntent.putExtra(" repair_type", mRepairTYpe);
                repairTypeIntent.putExtra("cost_item", mTypeList);
                startActivityForResult(repairTypeIntent, REQUEST_CODE_REPAIR_TYPE);
            }
        }
        Log.e("","");
    }

    @Override
    public void onChange(Part part) {
        // Called through the adapter's number-change listener. A positive count rebuilds the fee
        // row, because the highest fixPrice among counted parts may have changed.
        if (part.num > 0) {    //配件数量大于0
            mParts.remove(0);
            Part part1 = getFixPrice();
            mParts.add(0, part1);
            setTotalPrice();
            mAdapter.notifyDataSetChanged();
        } else {
            // A count of 0 or less asks whether to delete the part.
            showRemovePartDlg(part);
        }
    }

    private void showRemovePartDlg(final Part part) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您是否要删除配件(" + part.title + ")");
        builder.setCancelable(false);
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining restores the count to 1 and refreshes the total.
                part.num = 1;
                setTotalPrice();
                mAdapter.notifyDataSetChanged();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The part is dropped first. Then the old fee row at index 0 is replaced by one
                // computed from the remaining parts.
                mParts.remove(part);
                mParts.remove(0);
                Part part1 = getFixPrice();
                mParts.add(0, part1);
                setTotalPrice();
                mAdapter.notifyDataSetChanged();
            }
        });
        mRemovePartDlg = builder.create();
        mRemovePartDlg.show();
    }

    /**
     * 合计钱
     */
    private void setTotalPrice() {
        // Example: a fee row of 50 with num 1, plus a part priced 20 with num 2, shows 90.
        int price = 0;
        for (Part part : mParts) {
            price += part.num * part.suggestPrice;
        }
        mPriceView.setText("合计: ￥" + price);
    }

    private ArrayList<CostItem> mTypeList = new ArrayList<>();

    private AlertDialog mRemovePartDlg;

    @Override
    public ListView getListView() {
        return mPartsListView;
    }
}
