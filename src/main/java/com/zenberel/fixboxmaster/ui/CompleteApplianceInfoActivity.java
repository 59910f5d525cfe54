/*
 * Collects an appliance's brand, specification and optional production date for an order, then
 * hands them on to the parts or cleaning screen. onCreate reads the order id, transaction id and
 * skill id from the launching intent. Brand and specification are each picked in
 * ApplianceInfoActivity and come back through onActivityResult. The date comes from a bottom
 * picker through onOKClickCallBack. The order is enforced: brand before specification, and both
 * before the date picker or the next step. Changing an earlier choice clears the later ones.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Brand;
import com.zenberel.fixboxmaster.bean.DateTimeEvent;
import com.zenberel.fixboxmaster.bean.Specification;
import com.zenberel.fixboxmaster.ui.widgets.ApplianceListItem;
import com.zenberel.fixboxmaster.ui.widgets.timepick.SelectTimeDateView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 完善家电信息（确定更换零件 —>选择家电品牌）
 */
public class CompleteApplianceInfoActivity extends BaseActivity implements
		View.OnClickListener, SelectTimeDateView.TimePickerClick {

	/**
	 * Request codes that let onActivityResult tell a returned brand from a returned specification.
	 */
	public static final int RESQUEST_CODE_BRAND = 1;
	public static final int RESQUEST_CODE_SPECIFICATION = 2;

	/**
	 * 清洗家电
	 */
	public static final int TRANSCATION_ID_CLEAN = 2;

	/**
	 * 安装家电
	 */
	public static final int TRANSCATION_ID_INSTALL = 3;

	/**
	 * 移动家电
	 */
	public static final int TRANSCATION_ID_MOVE = 4;

	/**
	 * 维修家电
	 */
	public static final int TRANSCATION_ID_REPAIR = 1;
	/**
	 * mProductDate stays null until the picker confirms a date. mSkillID is only forwarded to the
	 * specification picker.
	 */
	private String mOrderId, mProductDate, mSkillID;// 家电维修单号
	/**
	 * Compared with the TRANSCATION_ID_* constants to choose where the next button leads.
	 */
	private int mTranscationID;

	private ApplianceListItem mBrandItem, mSpecificationItem, mDateItem;
	private Button mNextBtn;
	private SelectTimeDateView mTimePicker;
	private DateTimeEvent mTimeEvent;

	/**
	 * Both stay null until a selection is returned, and validateData gates on them.
	 */
	private Brand mBrandInfo;
	private Specification mSpecification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complete_appliance_info);
		// Assumes the launching intent carries extras. transactionId is read as an int, the ids as
		// strings.
		Bundle bundle = getIntent().getExtras();
		mOrderId = bundle.getString("order_id");
		mTranscationID = bundle.getInt("transactionId");
		mSkillID = bundle.getString("skill_id");

		initView();
	}

	private void initView() {
		mBrandItem = (ApplianceListItem) findViewById(R.id.item_brand);
		mBrandItem.setOnClickListener(this);
		mSpecificationItem = (ApplianceListItem) findViewById(R.id.item_format);
		mSpecificationItem.setOnClickListener(this);
		mDateItem = (ApplianceListItem) findViewById(R.id.item_date);
		mDateItem.setOnClickListener(this);
		mNextBtn = (Button) findViewById(R.id.btn_next);
		mNextBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_brand:
			Intent brandIntent = new Intent(CompleteApplianceInfoActivity.this,
					ApplianceInfoActivity.class);
			// 0 品牌
			brandIntent.putExtra("type", ApplianceInfoActivity.APPLIANCE_BRAND_ACTIVITY);
			brandIntent.putExtra("order_id", mOrderId);
			startActivityForResult(brandIntent, RESQUEST_CODE_BRAND);
			break;
		case R.id.item_format:
			// The specification list is queried by brand id and skill id, so a brand must exist
			// first.
			if (mBrandInfo != null) {
				Intent specificationIntent = new Intent(
						CompleteApplianceInfoActivity.this,
						ApplianceInfoActivity.class);
				// 1 规格
				specificationIntent.putExtra("type", ApplianceInfoActivity.APPLIANCE_SPECIFICATION_ACTIVITY);
				// Values are concatenated with "" so they travel as strings. A null id becomes the
				// text "null".
				specificationIntent.putExtra(" brand_id", "" + mBrandInfo.id);
				specificationIntent.putExtra("skill_id", "" + mSkillID);
				startActivityForResult(specificationIntent,
						RESQUEST_CODE_SPECIFICATION);
			} else {
				Toast.makeText(CompleteApplianceInfoActivity.this, "请先选择品牌!",
						Toast.LENGTH_LONG).show();
			}

			break;
		case R.id.item_date:
			// The date picker opens only once brand and specification are both chosen.
			if (validateData()) {
				SimpleDateFormat df = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// Seeds the picker with the current moment, formatted as yyyy-MM-dd HH:mm:ss.
				mTimeEvent = new DateTimeEvent(df.format(new Date()), 0);
				mTimePicker = new SelectTimeDateView(
						CompleteApplianceInfoActivity.this,
						mTimeEvent.getDateAndTime());
				mTimePicker.showAtLocation((View) findViewById(R.id.root),
						Gravity.BOTTOM, 0, 0);
				// Confirming in the picker calls back into onOKClickCallBack.
				mTimePicker.setmOKBtnClickListener(this);
			}
			break;
		case R.id.btn_next:
			if (validateData()) {// 下一步，跳转到确认零件界面

				// Only repair (type 4, parts) and clean (type 3, maintenance) move on. Any other
				// transaction id leaves the screen as is.
				if (mTranscationID == TRANSCATION_ID_REPAIR) {

					Intent partIntent = new Intent(
							CompleteApplianceInfoActivity.this,
							ModuleActivity.class);
					// 4 零件
					partIntent.putExtra("type", 4);
					// validateData has already ensured mSpecification and mBrandInfo are non-null
					// here.
					partIntent.putExtra("specificationId", ""
							+ mSpecification.specification);
					partIntent.putExtra("transactionId", "" + mTranscationID);
					partIntent.putExtra(" brand_id", "" + mBrandInfo.id);
					partIntent.putExtra("order_id", "" + mOrderId);
					// The date is optional. If none was picked, the extra carries "null".
					partIntent.putExtra("product_date", "" + mProductDate);
					startActivity(partIntent);
				} else if (mTranscationID == TRANSCATION_ID_CLEAN) {
					// 确认清洗内容
					Intent partIntent = new Intent(
							CompleteApplianceInfoActivity.this,
							ModuleActivity.class);
					// 3 保养
					partIntent.putExtra("type", 3);
					partIntent.putExtra("specificationId", ""
							+ mSpecification.specification);
					partIntent.putExtra("transactionId", "" + mTranscationID);
					partIntent.putExtra(" brand_id", "" + mBrandInfo.id);
					partIntent.putExtra("order_id", "" + mOrderId);
					partIntent.putExtra("product_date", "" + mProductDate);
					startActivity(partIntent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks brand first, then specification, and toasts only the first missing one. Returns true
	 * only when both are set.
	 */
	private boolean validateData() {
		boolean result = false;
		if (mBrandInfo == null) {
			Toast.makeText(CompleteApplianceInfoActivity.this, "请选择品牌!",
					Toast.LENGTH_LONG).show();
		} else if (mSpecification == null) {
			Toast.makeText(CompleteApplianceInfoActivity.this, "请选择规格!",
					Toast.LENGTH_LONG).show();
		} else {
			result = true;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {// 如果品牌和规格发生的变化要将内容置为空
		case RESQUEST_CODE_BRAND:
			// resultCode is not consulted, so any non-null returned intent is read.
			if (data != null) {
				mBrandInfo = (Brand) data.getSerializableExtra("brand");
				if (mBrandInfo != null) {
					// Resets happen only when there was an earlier non-empty brand that differs.
					// For example, brand "A" replaced by "B" clears the specification and date,
					// while re-picking "A" keeps them.
					if (mBrandItem.getDescription() != null
							&& !mBrandItem.getDescription().equals("")) {
						if (!mBrandItem.getDescription()
								.equals(mBrandInfo.title)) {
							mSpecificationItem.setDescription("选择规格");
							mDateItem.setDescription("家电生产日期（选填）");
							mSpecification = null;
							mProductDate = null;
						}
					}
					// Set after the comparison, because the comparison reads the old description.
					mBrandItem.setDescription(mBrandInfo.title);
				}
			}
			break;
		case RESQUEST_CODE_SPECIFICATION:
			if (data != null) {
				mSpecification = (Specification) data
						.getSerializableExtra("specification");
				if (mSpecification != null) {
					if (mSpecificationItem.getDescription() != null
							&& !mSpecificationItem.getDescription().equals("")) {
						if (!mSpecificationItem.getDescription().equals(
								mSpecification.title)) {
							// A new specification clears only the dependent date. The brand is
							// kept.
							mDateItem.setDescription("家电生产日期（选填）");
							mProductDate = null;
						}
					}
					mSpecificationItem.setDescription(mSpecification.title);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onOKClickCallBack(String date) {
		// A null or empty date is ignored, keeping any earlier choice.
		if (date != null && !date.equals("")) {
			mProductDate = date;
			mDateItem.setDescription(mProductDate);
			Log.e("", "");
		}

	}
}
