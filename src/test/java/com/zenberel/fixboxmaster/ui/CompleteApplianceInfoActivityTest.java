/*
 * Exercises the older quote flow, in which CompleteApplianceInfoActivity gathers brand,
 * specification and production month and then hands over to ModuleActivity screens selected by
 * their "type" extra. type 4 shows a fee and type 3 the cost page, and type 2 prices picked parts.
 * The first two tests share infoWithBrandAndSpec to set the screen up and assertCostPageSends to
 * confirm the priced order on the server. The third test starts directly on the fee screen and
 * covers changing the fee type, picking parts, backing out of the parts screen and removing parts.
 * pick and addParts come from CompleteApplianceInfoActivity02Test and follow its order of steps.
 */
package com.zenberel.fixboxmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.Part;
import com.zenberel.fixboxmaster.ui.widgets.ApplianceListItem;
import com.zenberel.fixboxmaster.ui.widgets.timepick.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.Calendar;

import static com.zenberel.fixboxmaster.ui.CompleteApplianceInfoActivity02Test.addParts;
import static com.zenberel.fixboxmaster.ui.CompleteApplianceInfoActivity02Test.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompleteApplianceInfoActivityTest extends ServerTestBase {

    @Test
    public void takesBrandSpecAndProductionMonthThenShowsTheDiagnosisFee() throws Exception {
        CompleteApplianceInfoActivity info = infoWithBrandAndSpec("6", 1);
        assertEquals("KFR-35GW 挂机", ((ApplianceListItem) info.findViewById(R.id.item_format)).getDescription());

        // The year wheel starts on its last entry, the current year; the month wheel on this month.
        info.findViewById(R.id.item_date).performClick();
        View picker = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView();
        // The wheel draws its labels inside its own width.
        WheelView yearWheel = (WheelView) picker.findViewById(R.id.wv_year);
        // Idling the main looper lets the popup lay out, so the wheel has a real width and height
        // before the bitmap is sized from them.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(yearWheel.getWidth(), yearWheel.getHeight(), Bitmap.Config.ARGB_8888));
        yearWheel.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        // The fourth label drawn must start inside the wheel's width, so it can be seen.
        assertTrue(drawn.getDrawnTextEvent(3).x < yearWheel.getWidth());
        assertEquals(19, yearWheel.getCurrentItem());
        picker.findViewById(R.id.submit).performClick();
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the + 1, and %02d pads the month, so March shows
        // as -03 after the year.
        String month = String.format("%d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        assertEquals(month, ((ApplianceListItem) info.findViewById(R.id.item_date)).getDescription());

        info.findViewById(R.id.btn_next).performClick();
        Intent feeIntent = shadowOf(info).getNextStartedActivity();
        // The month is forwarded as product_date to the type 4 fee screen, which loads the
        // diagnosis fee from the server.
        assertEquals(4, feeIntent.getIntExtra("type", -1));
        assertEquals(month, feeIntent.getStringExtra("product_date"));
        ModuleActivity fee = Robolectric.buildActivity(ModuleActivity.class, feeIntent).setup().get();
        TextView price = (TextView) fee.findViewById(R.id.diagnosis_fee_price);
        waitUntil(() -> "￥30".contentEquals(price.getText()));
        assertEquals("上门检测费", ((TextView) fee.findViewById(R.id.diagnosis_fee_title)).getText().toString());
        fee.findViewById(R.id.btn_ok).performClick();
        Intent costIntent = shadowOf(fee).getNextStartedActivity();
        // Confirming the fee moves on to the cost page, type 3, which carries the same 30 as its
        // total.
        assertEquals(3, costIntent.getIntExtra("type", -1));
        assertCostPageSends(costIntent, 30);
    }

    @Test
    public void cleanOrderEndsOnTheCleaningFee() throws Exception {
        CompleteApplianceInfoActivity info = infoWithBrandAndSpec("7", 2);
        info.findViewById(R.id.btn_next).performClick();
        assertCostPageSends(shadowOf(info).getNextStartedActivity(), 120);
    }

    /** The older quote screen for the order, signed in, with 格力 KFR-35GW (101) picked. */
    private static CompleteApplianceInfoActivity infoWithBrandAndSpec(String orderId, int transactionId) throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent().putExtra("order_id", orderId).putExtra("transactionId", transactionId)
                .putExtra("skill_id", "1");
        CompleteApplianceInfoActivity info = Robolectric.buildActivity(CompleteApplianceInfoActivity.class, intent)
                .setup().get();
        pick(info, R.id.item_brand, ApplianceInfoActivity.class, R.id.info_item, 0);
        pick(info, R.id.item_format, ApplianceInfoActivity.class, R.id.info_item, 0);
        return info;
    }

    /** The cost page lists the items with their total, and 确定 prices the order at that total for the picked 格力 KFR-35GW. */
    private static void assertCostPageSends(Intent costIntent, int total) throws Exception {
        ModuleActivity cost = Robolectric.buildActivity(ModuleActivity.class, costIntent).setup().get();
        TextView totalView = (TextView) cost.findViewById(R.id.total_cost);
        // The total arrives asynchronously, so the test waits for the exact text instead of
        // reading it once.
        waitUntil(() -> ("合计: ￥" + total).contentEquals(totalView.getText()));
        cost.findViewById(R.id.btn_ok).performClick();
        int orderId = Integer.parseInt(costIntent.getStringExtra("order_id"));
        // The order is read only after the server's totalPrice matches, so the group checked below
        // belongs to this submission.
        waitUntil(() -> SERVER.order(orderId).get("totalPrice").getAsInt() == total);
        JsonObject group = SERVER.order(orderId).getAsJsonArray("costItems").get(0).getAsJsonObject();
        assertEquals(1, group.get("brandId").getAsInt());
        assertEquals(101, group.get("specificationId").getAsInt());
    }

    @Test
    public void changesTheFeeTypeAndPricesThePickedParts() throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent().putExtra("type", 4).putExtra("specificationId", "101")
                .putExtra("transactionId", "1").putExtra("order_id", "6").putExtra(" brand_id", "1");
        ModuleActivity fee = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        TextView price = (TextView) fee.findViewById(R.id.diagnosis_fee_price);
        waitUntil(() -> "￥30".contentEquals(price.getText()));
        // Tapping the fee area opens the repair-type list, and row 2 turns the diagnosis fee into
        // the 150 repair fee.
        pick(fee, R.id.diagnosis_fee_layout, ModuleActivity.class, R.id.repair_type_list, 2);
        assertEquals("维修费", ((TextView) fee.findViewById(R.id.diagnosis_fee_title)).getText().toString());
        assertEquals("￥150", price.getText().toString());

        // 压缩机 680 (fixPrice 544) and 启动电容 45 (fixPrice 36).
        fee.findViewById(R.id.add_part).performClick();
        ApplianceInfoActivity parts = Robolectric.buildActivity(ApplianceInfoActivity.class,
                shadowOf(fee).getNextStartedActivity()).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.part_list);
        waitUntil(() -> partList.getAdapter().getCount() > 10);
        partList.performItemClick(null, 0, 0);
        partList.performItemClick(null, 4, 0);
        parts.findViewById(R.id.btn_ok).performClick();
        // Here the parts screen's OK starts the type 2 price screen itself instead of returning a
        // result.
        Intent priceIntent = shadowOf(parts).getNextStartedActivity();
        assertEquals(2, priceIntent.getIntExtra("type", -1));

        ModuleActivity priceScreen = Robolectric.buildActivity(ModuleActivity.class, priceIntent).setup().get();
        ListView rows = (ListView) priceScreen.findViewById(R.id.part_list);
        Part feeRow = (Part) rows.getAdapter().getItem(0);
        assertEquals("维修费", feeRow.title);
        assertEquals(544, feeRow.suggestPrice);
        // Three rows are the fee row plus the two parts. The fee row carries the compressor's 544,
        // and 544 + 680 + 45 = 1269.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("合计: ￥1269", ((TextView) priceScreen.findViewById(R.id.total_price)).getText().toString());

        // 室外风机 220 added from the price screen joins the total.
        addParts(priceScreen, 1);
        // 1269 + 220 = 1489.
        assertEquals("合计: ￥1489", ((TextView) priceScreen.findViewById(R.id.total_price)).getText().toString());

        // The parts screen left with back: the fee row stays on top and the parts stay listed.
        priceScreen.findViewById(R.id.add_part).performClick();
        // A cancelled result with no intent leaves the rows as they were: the fee row plus three
        // parts.
        shadowOf(priceScreen).receiveResult(shadowOf(priceScreen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("维修费", ((Part) rows.getAdapter().getItem(0)).title);
        assertEquals(4, rows.getAdapter().getCount());

        // Every part removed, the fee row picks another repair type and the total follows it.
        while (rows.getAdapter().getCount() > 1) {
            rows.getAdapter().getView(1, null, rows).findViewById(R.id.num_reduce).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        rows.performItemClick(null, 0, 0);
        Intent typeIntent = shadowOf(priceScreen).getNextStartedActivity();
        ModuleActivity types = Robolectric.buildActivity(ModuleActivity.class, typeIntent).setup().get();
        ((ListView) types.findViewById(R.id.repair_type_list)).performItemClick(null, 3, 0);
        shadowOf(priceScreen).receiveResult(typeIntent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("合计: ￥280", ((TextView) priceScreen.findViewById(R.id.total_price)).getText().toString());
    }
}
