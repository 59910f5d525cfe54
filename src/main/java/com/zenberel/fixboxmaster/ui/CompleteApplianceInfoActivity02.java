/*
 * Collects, for each unit of a multi-unit order, a brand, a specification and a repair or cleaning
 * type, optionally with replacement parts, and keeps a running total. Each choice is made in
 * another screen started for a result. onActivityResult stores the returned Brand, Specification,
 * CostItem or part list, and clears the choices that depend on a changed one. The Next button
 * saves the current unit as an OrderPriceItem in mPriceList and resets the form for the next unit.
 * Checkout saves the current unit and hands the whole list to the cost detail screen. getFixPrice
 * sets the selected item's price from the parts, and setTotalPrice adds the parts to that price.
 */
package com.zenberel.fixboxmaster.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Brand;
import com.zenberel.fixboxmaster.bean.CostItem;
import com.zenberel.fixboxmaster.bean.OrderPriceItem;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.bean.Specification;
import com.zenberel.fixboxmaster.listener.PartNumChangeListener;
import com.zenberel.fixboxmaster.ui.adapter.SelectPartListAdapter;
import com.zenberel.fixboxmaster.ui.widgets.SelectListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p> 维修安装填写设备信息, 维修中可以选择更换配件;</p>
 */
public class CompleteApplianceInfoActivity02 extends BaseActivity implements View.OnClickListener, PartNumChangeListener {
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult, so
     * each must stay distinct.
     */
    public static final int RESQUEST_CODE_BRAND = 1;
    public static final int RESQUEST_CODE_SPECIFICATION = 2;
    public static final int RESQUEST_CODE_REPAIR_TYPE = 3;
    public static final int REQUEST_CODE_ADD_PART = 4;

    /* 事务ID常量 **/
    public static final int TRANSCATION_ID_REPAIR = 1; // 维修
    public static final int TRANSCATION_ID_CLEAN = 2; // 清洗
    public static final int TRANSCATION_ID_INSTALL = 3; // 安装
    public static final int TRANSCATION_ID_MOVE = 4; // 移机


    private SelectListItem mBrandItem;
    private SelectListItem mSpecificationItem;
    private SelectListItem mRepairTypeItem;
    /**
     * Header title showing the unit being filled as current/total, e.g. 2/3 for the second of
     * three units.
     */
    private TextView mIndexView;

    private View mHeaderView, mFooterView;
    private TextView mAddPartView;
    private ListView mPartListView;
    private TextView mTotalPriceView, mCheckoutBtn, mNextBtn;
    private String mOrderId;

    /**
     * Parts chosen for the current unit. The reference is replaced when the parts screen returns,
     * so the adapter must be rebuilt whenever this field is reassigned.
     */
    private ArrayList<Part> mParts = new ArrayList<Part>();
    /**
     * One OrderPriceItem per saved unit. Entries are appended as mCurrentNum rises by one, so the
     * entry with index n sits at position n-1, which addOrderPriceItem relies on.
     */
    private ArrayList<OrderPriceItem> mPriceList = new ArrayList<OrderPriceItem>();

    private SelectPartListAdapter mPartAdapter;
    /**
     * Number of units in the order, from the order_num extra; a value of 1 or less hides the Next
     * button.
     */
    private int mTotalNum = 1;
    /**
     * 1-based position of the unit being filled; only the Next button advances it.
     */
    private int mCurrentNum = 1;

    private Brand mBrandInfo;
    private Specification mSpecification;
    /**
     * Repair type chosen for the current unit; null means none is chosen, which blocks adding
     * parts, Next and checkout. Its price field is overwritten by getFixPrice.
     */
    private CostItem mSeletctItem;
    /** The selected repair type's own price, before getFixPrice overwrites it. */
    private int mSeletctItemPrice;
    private AlertDialog mRemovePartDlg;
    /**
     * One of the TRANSCATION_ID_ constants, taken from the transactionId extra; it decides the
     * labels and the cost line types built in getCostItem.
     */
    private int mTranscationID;
    private String mSkillID;
    private String mProductDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_complete_appliance_info_02);

        // Header and footer are inflated before initView, which attaches them to the list and
        // looks up their child views.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.part_list_header, null);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.part_list_footer, null);

        // The extras are read without a null check, so this screen expects to be started with
        // them; a missing order_num reads as 0 and hides Next.
        Bundle bundle = getIntent().getExtras();
        mOrderId = bundle.getString("order_id");
        mTranscationID = bundle.getInt("transactionId");
        mSkillID = bundle.getString("skill_id");
        mTotalNum = bundle.getInt("order_num");

        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mPartListView = (ListView) findViewById(R.id.add_part_list);

        // The header is added before setAdapter, which older Android versions require; header and
        // footer are not selectable.
        mPartListView.addHeaderView(mHeaderView, null, false);
        mPartAdapter = new SelectPartListAdapter(mParts);
        mPartListView.setAdapter(mPartAdapter);
        mPartListView.addFooterView(mFooterView, null, false);

        // header init
        mIndexView = (TextView) mHeaderView.findViewById(R.id.title);
        mIndexView.setText(mCurrentNum + "/" + mTotalNum);

        mBrandItem = (SelectListItem) mHeaderView.findViewById(R.id.item_brand);
        mBrandItem.setOnClickListener(this);

        mSpecificationItem = (SelectListItem) mHeaderView.findViewById(R.id.item_format);
        mSpecificationItem.setOnClickListener(this);

        mRepairTypeItem = (SelectListItem) mHeaderView.findViewById(R.id.item_repair_type);
        mRepairTypeItem.setOnClickListener(this);

        // footer init
        mAddPartView = (TextView) mFooterView.findViewById(R.id.add_part);
        mAddPartView.setOnClickListener(this);

        // Cleaning orders take no parts, so the add-part entry is hidden.
        if (mTranscationID == TRANSCATION_ID_CLEAN) {
            mAddPartView.setVisibility(View.GONE);
        }

        // bottom bar init
        mTotalPriceView = (TextView) findViewById(R.id.total_price);
        mCheckoutBtn = (TextView) findViewById(R.id.btn_checkout_imm);
        mCheckoutBtn.setOnClickListener(this);
        mNextBtn = (TextView) findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(this);

        if (mTotalNum <= 1) {
            mNextBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_part:
                // Adding parts needs a chosen repair type whose type is not 4. mSpecification is
                // read here too; a non-null mSeletctItem implies it is set, since a repair type
                // can only be picked after validateData passes and every reset of the
                // specification also clears the repair type.
                if (mSeletctItem != null && mSeletctItem.type != 4) {
                    Intent partIntent = new Intent(CompleteApplianceInfoActivity02.this, ApplianceInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", ApplianceInfoActivity.APPLIANCE_PART_ACTIVITY);
                    bundle.putString("specificationId", "" + mSpecification.specification);
                    bundle.putString("transactionId", "" + mTranscationID);
                    // The current parts go along so the parts screen can show them; its result
                    // replaces mParts as a whole.
                    bundle.putSerializable("select_part", mParts);
                    bundle.putSerializable(" repair_type", mSeletctItem);
                    partIntent.putExtras(bundle);
                    this.startActivityForResult(partIntent, REQUEST_CODE_ADD_PART);
                } else {
                    Toast.makeText(this, "请选择维修类别!", Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.item_brand:
                Intent brandIntent = new Intent(this, ApplianceInfoActivity.class);
                brandIntent.putExtra("type", ApplianceInfoActivity.APPLIANCE_BRAND_ACTIVITY);
                brandIntent.putExtra("order_id", mOrderId);
                startActivityForResult(brandIntent, RESQUEST_CODE_BRAND);
                break;
            case R.id.item_format:
                // Specifications are listed per brand, so a brand must be picked first.
                if (mBrandInfo != null) {
                    Intent specificationIntent = new Intent(this, ApplianceInfoActivity.class);
                    specificationIntent.putExtra("type", ApplianceInfoActivity.APPLIANCE_SPECIFICATION_ACTIVITY);
                    specificationIntent.putExtra(" brand_id", "" + mBrandInfo.id);
                    specificationIntent.putExtra("skill_id", "" + mSkillID);
                    startActivityForResult(specificationIntent, RESQUEST_CODE_SPECIFICATION);
                } else {
                    Toast.makeText(this, "请先选择品牌!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.btn_next:
                // 验证数据是否填写完整
                if (validateData()) {
                    // The price must be above 0; a repair type priced 0, with no counted part
                    // carrying a fixPrice, cannot be saved.
                    if (mSeletctItem != null && mSeletctItem.price > 0) {

                        if (mCurrentNum < mTotalNum) {
                            // The current unit is saved before mCurrentNum advances, so it is
                            // stored under its own index.
                            addOrderPriceItem();
                            mCurrentNum++;
                            // 刷新数据
                            mBrandItem.setLDescription("选择品牌");
                            mSpecificationItem.setLDescription("选择规格");
                            mRepairTypeItem.setLDescription("选择维修类别");
                            mRepairTypeItem.setRDescription("");
                            mSeletctItem = null;
                            mBrandInfo = null;
                            mSpecification = null;
                            mProductDate = null;

                            mParts.clear();
                            mPartAdapter.notifyDataSetChanged();
                            // With no parts and no selected item, the total recomputes to 合计: ￥0.
                            setTotalPrice();
                            mIndexView.setText(mCurrentNum + "/" + mTotalNum);
                        } else {
                            Toast.makeText(this, "已经是最后一个!", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, "请选择维修类别!", Toast.LENGTH_LONG).show();
                    }

                }
                break;
            case R.id.btn_checkout_imm:
                if (mSeletctItem != null && mSeletctItem.price > 0) {
                    // Saves the current unit, replacing an earlier save with the same index, then
                    // sends every saved unit. The form is left as it is, so coming back and
                    // checking out again overwrites that same entry instead of adding one.
                    addOrderPriceItem();

                    Intent costDetailIntent = new Intent(CompleteApplianceInfoActivity02.this, ModuleActivity.class);
                    costDetailIntent.putExtra("type", 3);
                    costDetailIntent.putExtra("order_id", mOrderId);
                    costDetailIntent.putExtra("order_price_item", mPriceList);
                    startActivity(costDetailIntent);
                } else {
                    Toast.makeText(this, "请选择维修类别!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.item_repair_type:
                // Brand and specification must be set. The current choice is passed so the repair
                // type screen can show it.
                if (validateData()) {
                    Intent repairTypeIntent = new Intent(CompleteApplianceInfoActivity02.this, ModuleActivity.class);
                    repairTypeIntent.putExtra("type", 6);
                    repairTypeIntent.putExtra("specificationId", "" + mSpecification.specification);
                    repairTypeIntent.putExtra("transactionId", "" + mTranscationID);
                    repairTypeIntent.putExtra(" repair_type", mSeletctItem);
                    this.startActivityForResult(repairTypeIntent, RESQUEST_CODE_REPAIR_TYPE);
                }

                break;
        }
    }

    /**
     * 验证数据是否填写完成
     */
    private boolean validateData() {
        // Brand is checked before specification, so only the first missing one is reported;
        // returns true only when both are set.
        boolean result = false;
        if (mBrandInfo == null) {
            Toast.makeText(this, "请选择品牌!", Toast.LENGTH_LONG).show();
        } else if (mSpecification == null) {
            Toast.makeText(this, "请选择规格!", Toast.LENGTH_LONG).show();
        } else {
            result = true;
        }

        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the data Intent is checked, not resultCode, so a null Intent leaves every choice
        // unchanged.
        switch (requestCode) {
            case RESQUEST_CODE_BRAND:
                if (data != null) {
                    mBrandInfo = (Brand) data.getSerializableExtra("brand");
                    if (mBrandInfo != null) {
                        // Dependent choices, the repair type and its fee included, are cleared only
                        // when a label was already shown and it differs from the new brand title.
                        // Picking the same brand again keeps them.
                        if (mBrandItem.getLDescription() != null && !mBrandItem.getLDescription().equals("") && !mBrandItem.getLDescription().equals(mBrandInfo.title)) {
                            mSpecificationItem.setLDescription("选择规格");
                            mRepairTypeItem.setLDescription("选择维修类别");
                            mRepairTypeItem.setRDescription("");
                            mSeletctItem = null;
                            mSpecification = null;
                            mProductDate = null;
                            mParts.clear();
                            mPartAdapter.notifyDataSetChanged();
                            setTotalPrice();
                        }
                        mBrandItem.setLDescription(mBrandInfo.title);
                    }
                }

                break;
            case RESQUEST_CODE_SPECIFICATION:
                if (data != null) {
                    // A returned specification replaces the old one even when its title is the
                    // same; nothing dependent is cleared in that case.
                    mSpecification = (Specification) data.getSerializableExtra("specification");
                    if (mSpecification != null) {
                        // A different specification invalidates the repair type, its fee and the
                        // parts picked for it.
                        if (mSpecificationItem.getLDescription() != null && !mSpecificationItem.getLDescription().equals("") && !mSpecificationItem.getLDescription().equals(mSpecification.title)) {
                            mRepairTypeItem.setLDescription("选择维修类别");
                            mRepairTypeItem.setRDescription("");
                            mSeletctItem = null;
                            mProductDate = null;
                            mParts.clear();
                            mPartAdapter.notifyDataSetChanged();
                            setTotalPrice();
                        }
                        mSpecificationItem.setLDescription(mSpecification.title);
                    }
                }

                break;

            case RESQUEST_CODE_REPAIR_TYPE:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        CostItem costItem = (CostItem) bundle.getSerializable("cost_item");
                        if(costItem != null){
                            // Switching to a repair type with a different type drops the chosen
                            // parts; a repair type with the same type keeps them.
                            if(mSeletctItem != null){
                                if(mSeletctItem.type != costItem.type){
                                    mParts.clear();
                                    mPartAdapter.notifyDataSetChanged();
                                }
                            }
                            // The fee shown is the new item's own price. getFixPrice is next
                            // applied when the parts screen returns or a part is removed.
                            setCurrentType(costItem);
                            setTotalPrice();
                        }

                    }
                }

                break;
            case REQUEST_CODE_ADD_PART:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Serializable serializableObj = bundle.getSerializable("select_part");
                        if (serializableObj != null) {
                            // The list reference is replaced here. The adapter is therefore
                            // rebuilt on the new list, and the number listener is attached again.
                            // Parts edits reach onChange only after this point. An empty list
                            // clears the parts and puts the fee back to the repair type's own.
                            mParts = (ArrayList<Part>) serializableObj;
                            if (mSeletctItem != null) {
                                // getFixPrice writes mSeletctItem.price first, so the fee label
                                // and the total below use the updated price.
                                Part tempPart = getFixPrice();
                                mRepairTypeItem.setLDescription(tempPart.title);
                                mRepairTypeItem.setRDescription("￥" + mSeletctItem.price);
                                mPartAdapter = new SelectPartListAdapter(mParts);
                                mPartListView.setAdapter(mPartAdapter);
                                mPartAdapter.setNumberChangeListener(this);
                                setTotalPrice();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a fee line titled 维修费 whose suggestPrice is the highest fixPrice among parts with num
     * above 0, and writes that value into mSeletctItem.price, which must be non-null. Example:
     * parts with fixPrice 30 (num 2) and 50 (num 0) give a fee of 30; if no counted part has a
     * positive fixPrice, the fee is mSeletctItemPrice.
     */
    private Part getFixPrice() {
        Part tempPart = new Part();
        tempPart.title = "维修费";
        tempPart.num = 1;
        tempPart.suggestPrice = 0;
        if(mParts != null){
            Iterator<Part> iterator = mParts.iterator();
            while (iterator.hasNext()) {
                Part part = iterator.next();
                // Parts whose count is 0 do not raise the fee.
                if (part.num > 0) {
                    if (part.fixPrice > tempPart.suggestPrice) {
                        tempPart.suggestPrice = part.fixPrice;
                    }
                }
            }
        }


        // If no counted part has a fixPrice, the fee falls back to the repair type's own price.
        if (tempPart.suggestPrice <= 0) {
            tempPart.suggestPrice = mSeletctItemPrice;
        }

        // Overwrites the shared selected item, so setTotalPrice, the fee label and getCostItem all
        // pick up this fee.
        mSeletctItem.price = tempPart.suggestPrice;

        return tempPart;
    }


    /**
     * 设置操作类型
     */
    private void setCurrentType(CostItem costItem) {
        if (costItem != null) {
            if (mTranscationID == TRANSCATION_ID_REPAIR) {
                if (costItem.type == 4) {
                    mRepairTypeItem.setLDescription(costItem.title);
                } else {
                    mRepairTypeItem.setLDescription("维修费");
                }
            } else if (mTranscationID == TRANSCATION_ID_CLEAN) {
                mRepairTypeItem.setLDescription("清洗费");
            }


            mRepairTypeItem.setRDescription("￥" + costItem.price);
            mSeletctItem = costItem;
            mSeletctItemPrice = costItem.price;
        }
    }

    @Override
    public void onChange(final Part part) {
        // Called through the listener attached to the adapter when a part's count changes. A count
        // above 0 refreshes the total; a count of 0 asks whether to remove the part.
        if (part.num > 0) {
            setTotalPrice();
            mPartAdapter.notifyDataSetChanged();
        } else {
            showRemovePartDlg(part);
        }
    }

    /**
     * 弹出移除配件对话框
     */
    private void showRemovePartDlg(final Part part) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您是否要删除配件(" + part.title + ")");
        // The dialog cannot be cancelled, so the part either goes back to a count of 1 or leaves
        // the list.
        builder.setCancelable(false);
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining sets the count to 1, not back to its earlier value.
                part.num = 1;
                setTotalPrice();
                mPartAdapter.notifyDataSetChanged();
            }
        });
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removing the part can change the highest fixPrice, so the fee is worked out
                // again before the total.
                mParts.remove(part);
                getFixPrice();
                mRepairTypeItem.setRDescription("￥" + mSeletctItem.price);
                setTotalPrice();
                mPartAdapter.notifyDataSetChanged();
            }
        });

        mRemovePartDlg = builder.create();
        mRemovePartDlg.show();
    }


    /**
     * Sums num × suggestPrice over the parts plus the selected item's price. Example: parts 2 × 40
     * and 1 × 15 with a fee of 30 give 合计: ￥125.
     */
    private void setTotalPrice() {
        int count = 0;
        Iterator<Part> iterator = mParts.iterator();
        while (iterator.hasNext()) {
            Part part = iterator.next();
            count = count + part.num * part.suggestPrice;
        }

        if (mSeletctItem != null) {
            count = count + mSeletctItem.price;
        }

        mTotalPriceView.setText("合计: ￥" + count);
    }

    /**
     * 添加OrderPriceItem
     */
    private void addOrderPriceItem() {
        // Replaces the entry whose index equals mCurrentNum, or appends a new one, so repeated
        // checkout on the same unit does not add a duplicate.
        OrderPriceItem orderPriceItem = generateOrderPriceItem();

        boolean isSetPos = false;
        Iterator<OrderPriceItem> iterator = mPriceList.iterator();
        while (iterator.hasNext()) {
            OrderPriceItem item = iterator.next();
            if (orderPriceItem.index == item.index) {
                isSetPos = true;
                // Writes at index-1, which relies on the entries being stored in index order.
                mPriceList.set(orderPriceItem.index - 1, orderPriceItem);
                break;
            }
        }

        if (!isSetPos) {
            mPriceList.add(orderPriceItem);
        }
    }

    /**
     * 创建计价项目
     */
    private OrderPriceItem generateOrderPriceItem() {
        OrderPriceItem orderPriceItem = new OrderPriceItem();
        // Needs brand and specification set; parseInt throws NumberFormatException if the
        // specification string is not a decimal integer.
        orderPriceItem.specificationId = Integer.parseInt(mSpecification.specification);
        orderPriceItem.brandId = mBrandInfo.id;
        orderPriceItem.costitem = getCostItem();

        orderPriceItem.index = mCurrentNum;
        // The title joins the brand and specification labels with no separator.
        orderPriceItem.title = mBrandItem.getLDescription() + mSpecificationItem.getLDescription();

        return orderPriceItem;
    }


    /**
     * 获得计价项目
     */
    private CostItem[] getCostItem() {
        ArrayList<CostItem> costItems = new ArrayList<CostItem>();
        if (mSeletctItem != null) {
            CostItem item = new CostItem();
            if (mTranscationID == TRANSCATION_ID_REPAIR) {
                item.title = mSeletctItem.title;
                item.price = mSeletctItem.price;
                item.num = mSeletctItem.num;
                if (mSeletctItem.type == 4) {
                    item.type = 1;
                    item.partId = 0;
                } else {
                    item.title = "维修费";
                    item.type = 2;
                    item.partId = 0;
                }
            } else if (mTranscationID == TRANSCATION_ID_CLEAN) {
                item.price = mSeletctItem.price;
                item.num = mSeletctItem.num;
                item.title = mSeletctItem.title;
                item.type = 2;
                item.partId = 0;
            }
            costItems.add(item);
        }

        if (mParts != null) {
            Iterator<Part> iterator = mParts.iterator();
            while (iterator.hasNext()) {
                Part part = iterator.next();
                CostItem item = new CostItem();
                // When the selected type is 4, each part adds a copy of the selected item's line
                // instead of the part itself, whatever the part's count.
                if (mSeletctItem.type == 4) {
                    item.title = mSeletctItem.title;
                    item.price = mSeletctItem.price;
                    item.num = mSeletctItem.num;
                    item.type = 1;
                    item.partId = 0;
                    costItems.add(item);
                } else {
                    item.title = part.title;
                    item.price = part.suggestPrice;
                    item.num = part.num;
                    // Parts with a count of 0 are left out. A part titled 维修费 becomes type 2; a
                    // part with a positive specificationId becomes type 3 with its id; any other
                    // becomes type 3 with partId 0.
                    if (item.num > 0) {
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

                        costItems.add(item);
                    }
                }
            }
        }

        // Copied one by one, keeping the selected item first and the parts after it in list order.
        CostItem[] resutl = new CostItem[costItems.size()];
        for (int i = 0; i < resutl.length; i++) {
            resutl[i] = costItems.get(i);
        }


        return resutl;
    }
}
