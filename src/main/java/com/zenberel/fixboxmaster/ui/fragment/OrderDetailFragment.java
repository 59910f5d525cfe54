/*
 * Shows one repair order fetched by id and drives its workflow from the order's status.
 * onCreateView looks up the views, and onActivityCreated installs the content and requests the
 * detail. One shared response listener fills the views and calls getCurrentState, which records
 * the status and shows the matching views and bottom button. The bottom button either takes the
 * order or opens a form that returns a price, which onActivityResult posts back. The take-order
 * and price-confirm requests reuse the same listener, so each reply re-renders the whole screen
 * from the new status.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxlib.widgets.ImageButton;
import com.zenberel.fixboxlib.widgets.MessageBar;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Media;
import com.zenberel.fixboxmaster.bean.OrderDetail;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.CompleteApplianceInfoActivity02;
import com.zenberel.fixboxmaster.ui.MapViewActivity;
import com.zenberel.fixboxmaster.ui.adapter.GalleryAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Must be created with an arguments bundle holding the order id as a string under "order_id",
 * which onCreateView reads.
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener{

    private View mContentView;
    private TextView mOrderId, mOrderType, mOrderNum, mOrderDes, mOrderUserName, mOrderAppointTime, mOrderAddress, mOrderStatus, mPriceView;
    private ImageButton mDialPhone;
    private Button mBtnBottom ;
    private RecyclerView imageGallery;
    /**
     * Last detail response received; onClick and moveToState3 read its result, so onResponse
     * stores it before getCurrentState runs.
     */
    private OrderDetail orderDetail;
    /**
     * Taken from the response's address and used by the dial button; it stays null if no response
     * has carried an address.
     */
    private String phoneNumber;
    /**
     * Media item of type 2 from the responses; its url and duration feed the message bar.
     */
    private Media radioMedia;
    /**
     * URLs of the type 1 media, refilled on each response and handed to a new GalleryAdapter.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Sent as the "id" parameter by the detail, take-order and price-confirm requests.
     */
    private String orderId;
    private MessageBar messageBar;
    private LinearLayout mMessageBarLayout, mRepairSuccLin;
    private LinearLayout mOrderStatusLayout;

    /**
     * 当前订单状态
     */
    private int currentOrderStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This layout is not returned here; the base class's view is returned, and this view is
        // passed to setContentView in onActivityCreated.
        mContentView = inflater.inflate(R.layout.fragment_order_detail, container, false);

        orderId = getArguments().getString("order_id");
        //订单状态
        mOrderStatusLayout = (LinearLayout) mContentView.findViewById(R.id.order_status_layout);
        mOrderStatus = (TextView) mContentView.findViewById(R.id.order_status);
        mOrderId = (TextView) mContentView.findViewById(R.id.order_id);
        mOrderType = (TextView) mContentView.findViewById(R.id.order_repair_type);
        mOrderNum = (TextView) mContentView.findViewById(R.id.order_repair_num);

        //订单描述
        mOrderDes = (TextView) mContentView.findViewById(R.id.order_des);

        //联系方式
        mOrderUserName = (TextView) mContentView.findViewById(R.id.order_user_name);
        mDialPhone = (ImageButton) mContentView.findViewById(R.id.btn_dial);
        mDialPhone.setOnClickListener(this);
        mOrderAppointTime = (TextView) mContentView.findViewById(R.id.order_appoint_time);

        //上门地址
        mOrderAddress = (TextView) mContentView.findViewById(R.id.order_user_address);

        //图片和语音
        imageGallery = (RecyclerView) mContentView.findViewById(R.id.imageGallery);
        imageGallery.setHasFixedSize(true);
        // The image gallery scrolls horizontally, with items in normal, not reversed, order.
        imageGallery.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        messageBar = (MessageBar) mContentView.findViewById(R.id.message_bar);
        mMessageBarLayout = (LinearLayout) mContentView.findViewById(R.id.message_bar_layout);

        //底部按钮
        mBtnBottom = (Button) mContentView.findViewById(R.id.btn_bottom);
        mBtnBottom.setOnClickListener(this);
        mRepairSuccLin = (LinearLayout) mContentView.findViewById(R.id.repair_succ_lin);

        //价格
        mPriceView = (TextView) mContentView.findViewById(R.id.order_repair_price);

        //上门地址按钮
        LinearLayout mOrderAddressLayout = (LinearLayout)mContentView.findViewById(R.id.ll_order_user_address);
        mOrderAddressLayout.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(mContentView);
        loadData();
    }

    private void loadData() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", orderId);
        // The reply goes to responseListener, which is shared with takeOrder and
        // confirmOrderPrice.
        addRequest(new GsonRequest<OrderDetail>(FixBoxApi.ORDER_DETAIL, param, OrderDetail.class, responseListener));
    }

    private Response.Listener<OrderDetail> responseListener = new Response.Listener<OrderDetail>() {
        @Override
        public void onResponse(OrderDetail response) {
            // Stored first because moveToState3, reached through getCurrentState below, reads
            // orderDetail.result.totalPrice.
            orderDetail = response;
            // Cleared so a second response, after taking or pricing the order, does not duplicate
            // the images.
            imageUrls.clear();
            mOrderId.setText(""+response.result.orderId);
            if(response.result.skill != null) {
                mOrderType.setText(response.result.skill.title);
                // Example: num 3 shows "×3". When skill is null, both the type and the count keep
                // their earlier text.
                mOrderNum.setText("×"+response.result.num);
            }
            if(response.result.orderDes != null && !response.result.orderDes.equals("")) {
                mOrderDes.setText(response.result.orderDes);
            }else {
                mOrderDes.setVisibility(View.GONE);
            }
            if(response.result.address != null) {
                mOrderUserName.setText(response.result.address.nickName);
                // The two address parts are joined with no separator, for example "A" + "B" shows
                // "AB".
                mOrderAddress.setText(response.result.address.address1+response.result.address.address2);
                phoneNumber = response.result.address.phoneNumber;
            }
            mOrderAppointTime.setText(response.result.appointTime);
            //图片和语音，type 1 为图片，type 2 为语音
            if(response.result.medias != null && response.result.medias.length>0) {
                for (int i=0; i<response.result.medias.length; i++) {
                    if(response.result.medias[i].type == 1) {
                        imageUrls.add(response.result.medias[i].url);
                    }else if(response.result.medias[i].type == 2) {
                        // Each later type 2 item replaces the earlier one, so the last voice item
                        // in the array is the one used.
                        radioMedia = response.result.medias[i];
                    }
                }
                if(radioMedia != null) {
                    messageBar.setRadioSrc(radioMedia.url, radioMedia.duration);
                }else {
                    // Media without any voice item hides the voice row while still showing the
                    // image gallery below.
                    mMessageBarLayout.setVisibility(View.GONE);
                }
                GalleryAdapter mAdapter = new GalleryAdapter(getActivity(), imageUrls);
                imageGallery.setAdapter(mAdapter);
            }else {
                mMessageBarLayout.setVisibility(View.GONE);
            }
            // Runs after every field is filled, so the status-specific views are set last.
            getCurrentState(response.result.orderStatus);
            // Example: a totalPrice of 120 shows "120元".
            mPriceView.setText(response.result.totalPrice+"元");
            showResult();
        }
    };

    @Override
    public void onStop() {
        super.onStop();
        // The message bar was given the voice source in onResponse; stop is called each time the
        // fragment stops.
        messageBar.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dial:
                // phoneNumber is null if no response has carried an address.
                StringUtils.dialPhone(getActivity(), phoneNumber);
                break;

            case R.id.ll_order_user_address:
                Intent intent = new Intent();
                // Passes the order's address object to MapViewActivity under "address"; this reads
                // orderDetail, which is set only after a response.
                intent.putExtra("address", orderDetail.result.address);
                intent.setClass(getActivity(), MapViewActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_bottom:
                // Status 10 takes the order, and status 20 opens the quote form. For any other
                // status, nothing happens; the states that follow hide this button.
                if(currentOrderStatus == 10) {
                    takeOrder();
                }else if(currentOrderStatus == 20) {
                    Intent intent1 = new Intent(getActivity(), CompleteApplianceInfoActivity02.class);
                    Bundle bundle1 = new Bundle();
                    // Sends the response's result.id rather than the orderId argument, along with
                    // the quantity, skill id and transaction id that the form receives.
                    bundle1.putString("order_id", "" + orderDetail.result.id);
                    bundle1.putInt("order_num", orderDetail.result.num);
                    if(orderDetail.result != null) {
                        bundle1.putString("skill_id", orderDetail.result.skillId);
                    }
                    bundle1.putInt("transactionId", orderDetail.result.transactionId);
                    intent1.putExtras(bundle1);
                    // The form's result comes back to onActivityResult under
                    // ACTIVITY_INTENT_GET_PRICE.
                    startActivityForResult(intent1, ACTIVITY_INTENT_GET_PRICE);
                }
                break;

            default:
                break;
        }
    }

    private static final int ACTIVITY_INTENT_GET_PRICE = 10;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code confirms a price; a cancelled form changes
        // nothing.
        if(requestCode == ACTIVITY_INTENT_GET_PRICE && resultCode == Activity.RESULT_OK) {
            // The "price" string is forwarded unparsed as totalPrice.
            String price = data.getStringExtra("price");
            confirmOrderPrice(price);
        }
    }

    private void confirmOrderPrice(String price) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", orderId);
        param.put("totalPrice", price);
        // The reply is rendered by responseListener like a fresh detail load.
        addRequest(new GsonRequest<OrderDetail>(FixBoxApi.ORDER_CONFIRM_ORDER, param, OrderDetail.class, responseListener));
    }

    private void takeOrder() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("id", orderId);
        // The server's reply re-renders the screen through responseListener, so the next status
        // comes from the server.
        addRequest(new GsonRequest<OrderDetail>(FixBoxApi.ORDER_TAKE_ORDER, param, OrderDetail.class, responseListener));
    }

    /**
     * Maps a status code to a view state. For example, 50 goes to moveToState3 and 1001 goes to
     * moveToStateCancel, while 0 or 35 matches no branch, leaving both the views and
     * currentOrderStatus unchanged.
     */
    private void getCurrentState(int status) {
        if(status == 10) {
            currentOrderStatus = status;
            moveToState0();
        }else if(status == 20) {
            currentOrderStatus = status;
            moveToState1();
        }else if(status == 30) {
            currentOrderStatus = status;
            moveToState2();
        }else if(status == 40
                || status == 50
                || status == 60) {
            currentOrderStatus = status;
            moveToState3();
        }else if(status > 1000) {
            currentOrderStatus = status;
            moveToStateCancel();
        }
    }
    /**
     * Status 10: hides the status row and dial button and offers the bottom button as "接单" (take
     * order).
     */
    private void moveToState0() {
        mOrderStatusLayout.setVisibility(View.GONE);
        mDialPhone.setVisibility(View.GONE);
        mBtnBottom.setVisibility(View.VISIBLE);
        mBtnBottom.setText("接单");
        mRepairSuccLin.setVisibility(View.GONE);
    }

    /**
     * Status 20: enables the dial button with the green background and offers the bottom button as
     * "报价" (quote).
     */
    private void moveToState1() {
        mOrderStatusLayout.setVisibility(View.GONE);
        mDialPhone.setClickable(true);
        mDialPhone.setFocusable(true);
        mDialPhone.setBackgroundResource(R.drawable.green_list_background_selector);
        mDialPhone.setVisibility(View.VISIBLE);
        mBtnBottom.setVisibility(View.VISIBLE);
        mBtnBottom.setText("报价");
        mRepairSuccLin.setVisibility(View.GONE);
    }
    /**
     * Status 30: shows the awaiting-payment text, hides the bottom button and shows the
     * repair-success row.
     */
    private void moveToState2() {
        mOrderStatusLayout.setVisibility(View.VISIBLE);
        mOrderStatus.setText("等待用户付款");
        mOrderStatus.setTextColor(getResources().getColor(R.color.theme_primary));
        mDialPhone.setClickable(true);
        mDialPhone.setFocusable(true);
        mDialPhone.setBackgroundResource(R.drawable.green_list_background_selector);
        mDialPhone.setVisibility(View.VISIBLE);
        mBtnBottom.setVisibility(View.GONE);
        mRepairSuccLin.setVisibility(View.VISIBLE);
    }

    /**
     * Statuses 40, 50 and 60: shows completion with the total price, for example 200 shows
     * "...收到用户200元". The repair-success row keeps whatever visibility it already had.
     */
    private void moveToState3() {
        mOrderStatusLayout.setVisibility(View.VISIBLE);
        mOrderStatus.setText("维修已完成，收到用户"+orderDetail.result.totalPrice+"元");
        mOrderStatus.setTextColor(getResources().getColor(R.color.theme_primary));
        mDialPhone.setClickable(true);
        mDialPhone.setFocusable(true);
        mDialPhone.setBackgroundResource(R.drawable.green_list_background_selector);
        mDialPhone.setVisibility(View.VISIBLE);
        mBtnBottom.setVisibility(View.GONE);
    }

    /**
     * Status above 1000: shows the cancelled text and keeps the dial button visible but not
     * clickable, with the grey background. The text color is not set here.
     */
    private void moveToStateCancel() {
        mOrderStatusLayout.setVisibility(View.VISIBLE);
        mOrderStatus.setText("订单已取消");
        mDialPhone.setClickable(false);
        mDialPhone.setFocusable(false);
        mDialPhone.setBackgroundResource(R.drawable.grey_list_background_selector);
        mDialPhone.setVisibility(View.VISIBLE);
        mBtnBottom.setVisibility(View.GONE);
        mRepairSuccLin.setVisibility(View.GONE);
    }

    /**
     * Public entry point for reloading the detail and re-rendering it through responseListener.
     */
    public void updateView() {
        loadData();
    }
}
