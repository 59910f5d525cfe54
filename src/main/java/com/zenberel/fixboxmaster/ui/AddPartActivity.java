/*
 * Lets the user type a part name and a price, checks that both are filled in, and hands the
 * calling screen a new Part through the activity result. The soft keyboard is asked for shortly
 * after the screen is built and is hidden again whenever the screen pauses.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.bean.Part;

/**
 * 手动添加配件
 */
public class AddPartActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Both fields are read twice: once by validateData and again by onClick to build the Part.
     */
    private EditText mPartNameET, mPartPriceET;
    private TextView mAddPartTV;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_part);
        initView();
        // Runs after initView because the delayed task reads mPartNameET, which initView assigns.
        showInPutMethod();
    }

    private void initView() {
        mPartNameET = (EditText) findViewById(R.id.part_name);
        mPartPriceET = (EditText) findViewById(R.id.part_price);
        mAddPartTV = (TextView) findViewById(R.id.add_part);
        mAddPartTV.setOnClickListener(this);
    }

    // 验证用户的输入是否正确
    private boolean validateData() {
        // The name is checked before the price and the branches are exclusive, so only one toast
        // shows at a time. For example, with both fields empty only the name message appears and
        // the method returns false.
        boolean isPass = true;
        String strPartTitle = mPartNameET.getText().toString();
        String strPartPrice = mPartPriceET.getText().toString();
        if (strPartTitle == null || strPartTitle.equals("")) {
            isPass = false;
            Toast.makeText(this,"请准确输入配件名称!",Toast.LENGTH_LONG).show();
        }else if (strPartPrice == null || strPartPrice.equals("") ) {
            isPass = false;
            Toast.makeText(this, "请输入价格!", Toast.LENGTH_LONG).show();
        }
        return isPass;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_part:
                if (validateData()) {
                    // Only reached when both fields are non-empty, so the Part always carries a
                    // name and a price string to parse.
                    Part part = new Part();
                    part.title = mPartNameET.getText().toString();
                    // The price is parsed as a whole number, so "35" becomes 35.
                    part.suggestPrice = Integer.parseInt(mPartPriceET.getText().toString());
                    // The returned part is flagged as selected.
                    part.bSelect = true;
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The Part travels as a Serializable under the key "part", and RESULT_OK marks
                    // the result as filled.
                    bundle.putSerializable("part", part);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    // 弹出软件盘
    private void showInPutMethod() {
        // The Handler is made on the main thread, so the task runs there 100 ms later, after
        // onCreate has returned.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mPartNameET.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mPartNameET, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so the keyboard does not stay up once the user leaves this screen.
        hideInputMethod();
    }

    // 隐藏软件盘
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The name field's window token picks the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(mPartNameET.getWindowToken(), 0);
    }
}
