/*
 * Year-and-month picker shown as a popup with two wheels and submit and cancel buttons. The
 * constructor takes a date-time string that starts with "yyyy-MM-dd", or uses the current time
 * when it is null or empty. It builds a 20-year range ending at that year and a 12-month range,
 * and starts each wheel on the given year and month. showAtLocation shows this popup together with
 * a second internal PopupWindow. Submit turns the wheel positions into a "yyyy-MM" string for the
 * TimePickerClick listener, and any click dismisses the popup.
 */
package com.zenberel.fixboxmaster.ui.widgets.timepick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zenberel.fixboxmaster.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 年月选择弹出窗体
 */
public class SelectTimeDateView extends PopupWindow implements View.OnClickListener {

    private View mMenuView;
    /**
     * Second popup shown alongside this one; only showAtLocation uses it.
     */
    protected final PopupWindow window;
    private SelectTimeDateView.TimePickerClick mOKBtnClickListener;
    private Button btn_submit, btn_cancel;
    private Activity mContext;
    private ViewFlipper viewfipper;

    private WheelView yearWV, monthWV;

    private String dateAndTime;
    private TextWheelAdapter yearTextAdapter, monthTextAdapter;
    private ArrayList<String> mYearsRange;
    private ArrayList<String> mMonthsRange;

    /**
     * 当前年月
     */
    private int mCurYear = 0, mCurMonth = 0;

    public SelectTimeDateView(final Activity context, String dateTime) {
        super(context);
        mContext = context;
        window = new PopupWindow(mContext);

        if (dateTime == null || dateTime.length() == 0) {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            String strDate = df.format(new Date());
            dateTime = strDate;
        }
        // Keeps the first 10 characters, so the input must be at least that long; the year is then
        // read from positions 0–4 and the month from 5–7.
        dateAndTime = dateTime.substring(0, 10);
        mMenuView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_timepick, null);
        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //获得各个控件的对象
        yearWV = (WheelView) mMenuView.findViewById(R.id.wv_year);
        monthWV = (WheelView) mMenuView.findViewById(R.id.wv_month);
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        //添加监听事件
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        //获得当前的年月
        mCurYear = Integer.parseInt(dateAndTime.substring(0, 4));
        mCurMonth = Integer.parseInt(dateAndTime.substring(5, 7));
        //设置年和月的界面
        mYearsRange = new ArrayList<String>();
        // Inserting at index 0 yields ascending years: with year Y the list becomes Y-19 … Y, and
        // the break after i = 19 caps it at 20 entries, while a year below 20 gives only Y
        // entries.
        for (int i = 0; i < mCurYear; i++) {
            mYearsRange.add(0, (mCurYear - i) + "");
            if (i >= 19) {
                //取最近的20年
                break;
            }
        }
        mMonthsRange = new ArrayList<String>();
        // Month labels run from "1月" to "12月" without zero padding.
        for (int i = 1; i <= 12; i++) {
            //一共12个月
            mMonthsRange.add(i + "月");
        }
        yearTextAdapter = new DateTextAdapter(context, mYearsRange, mCurYear);
        monthTextAdapter = new DateTextAdapter(context, mMonthsRange, mCurMonth);

        yearWV.setViewAdapter(yearTextAdapter);
        monthWV.setViewAdapter(monthTextAdapter);

        // The change listener is empty; the selection is read from the wheels only when submit is
        // pressed.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        };
        yearWV.addChangingListener(wheelListener);
        monthWV.addChangingListener(wheelListener);

        // The last index, 19 with 20 years, starts the wheel at the given year Y.
        yearWV.setCurrentItem(mYearsRange.size() - 1);
        // Month m from the input maps to wheel index m - 1.
        monthWV.setCurrentItem(mCurMonth - 1);

        viewfipper.addView(mMenuView);
        // 1000 * 60 * 100 ms is 6,000,000 ms, a flip interval of 100 minutes.
        viewfipper.setFlipInterval(1000 * 60 * 100);
        setContentView(viewfipper);

        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);


        this.update();
    }

    public void setmOKBtnClickListener(SelectTimeDateView.TimePickerClick l) {
        this.mOKBtnClickListener = l;
    }

    /**
     * 显示弹出窗体
     *
     * @param parent
     * @param gravity
     * @param x
     * @param y
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        viewfipper.startFlipping();
        // Only Gravity.BOTTOM gets the AnimationPreview style; both branches show the internal
        // window at the bottom with the same offsets.
        if (gravity == Gravity.BOTTOM) {
            window.setAnimationStyle(R.style.AnimationPreview);
            window.showAtLocation(parent, Gravity.BOTTOM, x, y);
        } else {
            window.showAtLocation(parent, Gravity.BOTTOM, x, y);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String result = getSelectDate();
                // mOKBtnClickListener must be set through setmOKBtnClickListener before submit is
                // pressed, since it is called without a null check.
                mOKBtnClickListener.onOKClickCallBack(result);
                break;
        }
        // Runs for every clicked view, so cancel, which has no case of its own, just closes the
        // popup.
        dismiss();
        Log.i("TAG",dateAndTime);
    }

    /***
     * @return ValidateDate 验证选择的时间是否大于当前时间
     */
    private boolean validateDate() {
        boolean b = false;
        String strSellectDate=getSelectDate();
        Date sellectDate;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
            sellectDate = df.parse(strSellectDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return b;
        }
        Date currentDate = new Date();
        if (sellectDate.getTime() >= currentDate.getTime()) {
            b = true;
        }
        return b;
    }

    /**
     * @return getSelectDate 获得选择的时间
     */
    private String getSelectDate() {
        String result = "";
        // Worked example: year index 19 in a range ending at Y and month index 6 give "Y年7月",
        // which the "yyyy年MM月" pattern parses and "yyyy-MM" formats as "Y-07".
        int yearIndex = yearWV.getCurrentItem();
        int monthIndex = monthWV.getCurrentItem();

        String yearPick = mYearsRange.get(yearIndex);
        String monthPick = mMonthsRange.get(monthIndex);

        String select = yearPick + "年" + monthPick;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM");

        try {
            Date dd = sdf.parse(select);
            result = sdf2.format(dd);
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    private class DateTextAdapter extends TextWheelAdapter {
        /**
         * currentValue keeps the starting year or month; currentItem records the last index whose
         * text was requested.
         */
        int currentValue, currentItem;

        public DateTextAdapter(Context context, ArrayList<String> list, int current) {
            super(context, list);
            this.currentValue = current;
            setTextSize(18);
        }

        @Override
        protected void configureTextView(TextView view) {

            super.configureTextView(view);
            // Applied after the base configuration, so the sans-serif face replaces any typeface
            // set there.
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public CharSequence getItemText(int index) {
            currentItem = index;
            return super.getItemText(index);
        }
    }

    public interface TimePickerClick {
        public void onOKClickCallBack(String time);
    }

}
