/*
 * Shows the user's profile screen. onCreateView only inflates the layout and wires the click
 * handlers. onActivityCreated installs that view and queues a single USER_INFO request.
 * responseListener then fills the header views, posts a sticky FirstNameEvent and copies the
 * account figures into the shared cashInfo field. onClick opens a screen for each row, and the
 * cash row hands over cashInfo, which is only filled once a response has arrived.
 */
package com.zenberel.fixboxmaster.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxlib.widgets.ImageButton;
import com.zenberel.fixboxlib.widgets.ListItemView;
import com.zenberel.fixboxlib.widgets.RatingBar;
import com.zenberel.fixboxmaster.AppData;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.CashInfo;
import com.zenberel.fixboxmaster.bean.FirstNameEvent;
import com.zenberel.fixboxmaster.bean.User;
import com.zenberel.fixboxmaster.service.FixBoxApi;
import com.zenberel.fixboxmaster.service.GsonRequest;
import com.zenberel.fixboxmaster.ui.CashRequest2Activity;
import com.zenberel.fixboxmaster.ui.MessageCenterActivity;
import com.zenberel.fixboxmaster.ui.ModuleActivity;
import com.zenberel.fixboxmaster.ui.MoreSettingActivity;
import com.zenberel.fixboxmaster.ui.MyOrderListActivity;
import com.zenberel.fixboxmaster.utils.Constants;

import de.greenrobot.event.EventBus;

public class ProfileFragment extends BaseFragment implements View.OnClickListener{

    private View mContentView;
    private TextView mUserName, mNumberId, mPhoneNumber, mBalance;
    private ImageView mAvatar, mUserLevel;
    private RatingBar mRatingStar;
    private ImageButton mCallCustomService;
    private LinearLayout mCashRequest, mMessageCenter;
    /**
     * Written by responseListener and sent with the cash-request intent; a tap before any response
     * arrives sends this freshly constructed, unfilled object.
     */
    private CashInfo cashInfo = new CashInfo();

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false and kept in mContentView; it is not returned here but
        // installed later through setContentView in onActivityCreated.
        mContentView = inflater.inflate(R.layout.fragment_profile, container, false);
        mAvatar = (ImageView) mContentView.findViewById(R.id.user_avatar);
        mUserName = (TextView) mContentView.findViewById(R.id.user_name);
        mNumberId = (TextView) mContentView.findViewById(R.id.number_id);
        mPhoneNumber = (TextView) mContentView.findViewById(R.id.phone_number);
        mRatingStar = (RatingBar) mContentView.findViewById(R.id.master_star);
        mBalance = (TextView) mContentView.findViewById(R.id.profile_master_balance);
        mUserLevel = (ImageView) mContentView.findViewById(R.id.user_level);
        // These three rows stay local because nothing but their click listener is needed after
        // this method returns.
        ListItemView mMyOrder = (ListItemView) mContentView.findViewById(R.id.btn_my_order);
        mCashRequest = (LinearLayout) mContentView.findViewById(R.id.btn_cash_request);
        mMessageCenter = (LinearLayout) mContentView.findViewById(R.id.btn_message_center);
        ListItemView mSkillRequest = (ListItemView) mContentView.findViewById(R.id.btn_skill_request);
        ListItemView mMoreSetting = (ListItemView) mContentView.findViewById(R.id.btn_more_setting);
        mCallCustomService = (ImageButton) mContentView.findViewById(R.id.call_custom_service);
        mMyOrder.setOnClickListener(this);
        mCashRequest.setOnClickListener(this);
        mSkillRequest.setOnClickListener(this);
        mMoreSetting.setOnClickListener(this);
        mCallCustomService.setOnClickListener(this);
        mMessageCenter.setOnClickListener(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content view is set before the request is queued, so the views the listener writes
        // into are already part of the screen.
        setContentView(mContentView);
        // The reply is parsed into User.UserInfo and delivered to responseListener below.
        addRequest(new GsonRequest<>(FixBoxApi.USER_INFO, User.UserInfo.class, responseListener));
    }

    /**
     * Each handled case matches an id given a listener in onCreateView; any other id falls to
     * default and does nothing.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            //“我的订单”
            case R.id.btn_my_order:
                startActivity(new Intent(getActivity(), MyOrderListActivity.class));
                break;
            //“现金申请”
            case R.id.btn_cash_request:
                Intent intentCashRequest = new Intent(getActivity(), CashRequest2Activity.class);
                // The whole cashInfo object travels under the key "cashInfo", which requires
                // CashInfo to be Serializable or Parcelable for putExtra to accept it.
                intentCashRequest.putExtra("cashInfo", cashInfo);
                startActivity(intentCashRequest);
                break;
            case R.id.btn_message_center:
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                break;
            //“技能申请”
            case R.id.btn_skill_request:
                Intent intentSkill = new Intent(getActivity(), ModuleActivity.class);
                // The integer extra "type" tells ModuleActivity which content to show; this row
                // sends 7, while RepairListFragment's item click sends 0.
                intentSkill.putExtra("type", 7);
                startActivity(intentSkill);
                break;
            //“更多设置”
            case R.id.btn_more_setting:
                startActivity(new Intent(getActivity(), MoreSettingActivity.class));
                break;
            //“联系客服”
            case R.id.call_custom_service:
                StringUtils.dialPhone(getActivity(), Constants.COSTOM_SERVICE_NUMBER);
                break;
            default:
                break;
        }
    }

    /**
     * Runs once per USER_INFO reply and updates views, the event bus and cashInfo together, so
     * they all reflect the same user record.
     */
    private Response.Listener<User.UserInfo> responseListener = new Response.Listener<User.UserInfo>() {

        @Override
        public void onResponse(User.UserInfo response) {
            // Both the response and its user must be present; otherwise setEmptyView is shown and
            // neither the views nor cashInfo change.
            if (null != response
                    && null != response.user) {
                showResult();
                //set avatar
                if (null != response.user.media) {
                    Glide.with(AppData.getContext())
                         .load(response.user.media.url)
                         .centerCrop()
                         .crossFade()
                         .placeholder(R.drawable.ic_default_avatar)
                         .into(mAvatar);
                }
                // set user name
                mUserName.setText(response.user.firstName + response.user.lastName);
                FirstNameEvent firstNameEvent = new FirstNameEvent();
                firstNameEvent.firstName = response.user.firstName;
                firstNameEvent.workState = response.user.workState;
                // postSticky keeps this event on the bus, so subscribers that register later still
                // receive the latest first name and work state.
                EventBus.getDefault().postSticky(firstNameEvent);
                cashInfo.cardNum = response.user.bankCardNo;
                cashInfo.cardAddress = response.user.bankPlace;
                // String.valueOf turns the numbers into their text form before they are stored in
                // cashInfo.
                cashInfo.cash = String.valueOf(response.user.cash);
                cashInfo.balance =  String.valueOf(response.user.balance);
                cashInfo.accountName = response.user.userName;
                cashInfo.orderDoneNumber = response.user.orderCount;
                cashInfo.todayBalance = response.user.todayBalance;
                cashInfo.totalBalance = response.user.totalBalance;
                // Only level 10 makes the icon visible; nothing here hides it again, so other
                // levels rely on the layout's initial visibility.
                if (response.user.level == 10) {
                    mUserLevel.setVisibility(View.VISIBLE);
                }
                //set number id
                mNumberId.setText(getString(R.string.profile_master_id, response.user.jobId));
                //set phone number
                mPhoneNumber.setText(getString(R.string.profile_master_phone_number, response.user.phoneNumber));
                //set balance
                mBalance.setText(getString(R.string.profile_master_balance, (int)response.user.balance));
                //set customer service
                mCallCustomService.setImageText(getString(R.string.customer_service_number, Constants.COSTOM_SERVICE_NUMBER));
                // The text color is resolved through the application context's resources rather
                // than the fragment's.
                mCallCustomService.setImageTextColor(AppData.getContext().getResources().getColor(R.color.theme_primary));
                // StringUtils.getNumStar converts the raw rate into the value passed to the rating
                // bar.
                mRatingStar.setRating(StringUtils.getNumStar(response.user.rate));
            } else {
                // Reached when the response or its user is null; the earlier view contents are
                // left as they were.
                setEmptyView();
            }
        }
    };
}
