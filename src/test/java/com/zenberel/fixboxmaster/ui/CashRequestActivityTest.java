/*
 * Tests the two-step withdrawal form: the first tap on confirm validates the amount and shows a
 * confirm view with what would remain, and the second tap sends the request. One test opens the
 * form from the cash overview, built with the master's figures from the server, and checks the
 * server's balances and withdrawal list after success. The other feeds invalid amounts through the
 * button and the keyboard's done action and checks the error text on the input.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.CashInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class CashRequestActivityTest extends ServerTestBase {

    /** The figures the profile screen copies from Master/getMasterInfo into the cash screen's extra. */
    private static CashInfo profileCash(JsonObject master) {
        CashInfo info = new CashInfo();
        // The amounts go through getAsDouble and String.valueOf, so a whole amount such as 1260
        // becomes "1260.0", the form the asserts below expect.
        info.cardNum = master.get("bankCardNo").getAsString();
        info.cardAddress = master.get("bankPlace").getAsString();
        info.cash = String.valueOf(master.get("canTakeBalance").getAsDouble());
        info.balance = String.valueOf(master.get("balance").getAsDouble());
        info.accountName = master.get("userName").getAsString();
        // orderDoneNumber is copied with getAsInt, so the overview shows it with no decimal part,
        // as "42".
        info.orderDoneNumber = master.get("orderDoneNumber").getAsInt();
        info.todayBalance = master.get("todayBalance").getAsDouble();
        info.totalBalance = master.get("totalBalance").getAsDouble();
        return info;
    }

    private static CashRequestActivity cashRequest(CashInfo info) {
        // Opens the form straight from an intent, skipping the overview screen.
        Intent intent = new Intent().putExtra("cashInfo", info);
        return Robolectric.buildActivity(CashRequestActivity.class, intent).setup().get();
    }

    private static String text(CashRequestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void withdrawsAValidAmountAfterTheConfirmStep() throws Exception {
        // Signing in stores the token that the withdrawal request will need.
        signIn(MASTER_PHONE);
        Intent start = new Intent().putExtra("cashInfo", profileCash(SERVER.master(MASTER_PHONE)));
        CashRequest2Activity overview = Robolectric.buildActivity(CashRequest2Activity.class, start).setup().get();
        assertEquals("1260.0", ((TextView) overview.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("850.0", ((TextView) overview.findViewById(R.id.tv_remain_balance)).getText().toString());
        assertEquals("42", ((TextView) overview.findViewById(R.id.tv_order_count)).getText().toString());

        overview.findViewById(R.id.btn_request_cash).performClick();
        Intent next = shadowOf(overview).getNextStartedActivity();
        assertEquals(CashRequestActivity.class.getName(), next.getComponent().getClassName());
        final CashRequestActivity activity = Robolectric.buildActivity(CashRequestActivity.class, next).setup().get();
        // The usable amount is shown after the fullwidth yuan sign exactly as copied, with its
        // ".0".
        assertEquals("\uffe5850.0", text(activity, R.id.usable_cash));
        assertEquals("6222020200112233445", text(activity, R.id.bank_card_num));

        ((EditText) activity.findViewById(R.id.request_cash_input)).setText("300");
        // The first tap only validates 300 and shows the confirm view: the remainder 550.0 is
        // 850.0 minus 300, and the button's text changes for the second step.
        activity.findViewById(R.id.confirm).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.request_cash_confirm_view).getVisibility());
        assertEquals("\uffe5300", text(activity, R.id.request_cash_confirm));
        assertEquals("\uffe5550.0", text(activity, R.id.balance_cash));
        assertEquals("确认提款", text(activity, R.id.confirm));

        // The second tap sends the withdrawal.
        activity.findViewById(R.id.confirm).performClick();
        // A second tap while the request is out sends nothing: the button is off.
        assertFalse(activity.findViewById(R.id.confirm).isEnabled());
        // The form finishes after the success reply, so the looper is idled until then.
        waitUntil(activity::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        JsonObject master = SERVER.master(MASTER_PHONE);
        // 300 was taken from both figures, 1260 to 960 and 850 to 550, and the new withdrawal
        // follows the one already on the server, at index 1.
        assertEquals(960, master.get("balance").getAsInt());
        assertEquals(550, master.get("canTakeBalance").getAsInt());
        assertEquals(2, SERVER.withdrawals(MASTER_PHONE).size());
        assertEquals("300", SERVER.withdrawals(MASTER_PHONE).get(1).getAsJsonObject().get("balanceAmount").getAsString());
    }

    @Test
    public void refusesInvalidAmountsOnTheInputStep() throws Exception {
        // No sign-in is done; every case below is expected to stop at an input error.
        CashRequestActivity activity = cashRequest(profileCash(SERVER.master(MASTER_PHONE)));
        EditText input = (EditText) activity.findViewById(R.id.request_cash_input);
        // Each case pairs an amount with the error it should set, against 850.0 usable: 250 fails
        // as no multiple of 100, while 900 is a multiple of 100 and fails only for being over the
        // usable amount.
        String[][] cases = {
                {"", "金额不能为空!"},
                {"1000000000", "输入金额过大,请重新输入!"},
                {"0", "金额不能为零!"},
                {"250", "提款金额必须为100的整数倍!"},
                {"900", "金额不能超过可提现金额!"},
        };
        for (String[] c : cases) {
            input.setText(c[0]);
            // The error is cleared before each tap so a message left from the previous case cannot
            // pass the assert.
            input.setError(null);
            activity.findViewById(R.id.confirm).performClick();
            // The amount is the assert's message, naming the failing case.
            assertEquals(c[0], c[1], String.valueOf(input.getError()));
        }
        // Done on the keyboard validates like the button.
        input.setText("250");
        input.setError(null);
        // The done action runs the same check as the button, giving the same multiple-of-100 error
        // for 250.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("提款金额必须为100的整数倍!", String.valueOf(input.getError()));
        // After a failed check the input view stays shown and the confirm view stays gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.request_cash_input_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.request_cash_confirm_view).getVisibility());
    }
}
