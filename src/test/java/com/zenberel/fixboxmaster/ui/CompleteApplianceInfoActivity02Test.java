/*
 * Exercises the newer quote screen, CompleteApplianceInfoActivity02, under Robolectric against the
 * server that ServerTestBase runs. Every test signs in first, either directly or through
 * quoteWithRepairType, and builds the quote screen from an intent. Each choice is then made by
 * building the list screen the quote screen starts, tapping one of its rows and passing that
 * screen's result back. pick and addParts carry out these round trips, while row and answerRemoval
 * reach into the part list and its removal dialog. Steps must run in order: read the started
 * intent from the caller's shadow, build the child from it, tap, then call receiveResult on the
 * caller.
 */
package com.zenberel.fixboxmaster.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.PriceItem;
import com.zenberel.fixboxmaster.ui.widgets.SelectListItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CompleteApplianceInfoActivity02Test extends ServerTestBase {

    @Test
    public void quotesAnOrderAndShowsItAwaitingPayment() throws Exception {
        signIn(MASTER_PHONE);
        ModuleActivity detail = Robolectric.buildActivity(ModuleActivity.class,
                new Intent().putExtra("type", 0).putExtra("order_id", "6")).setup().get();
        TextView bottom = (TextView) detail.findViewById(R.id.btn_bottom);
        // The bottom button's label arrives with the order detail from the server, so clicking
        // before it reads 报价 would act on a screen that has not loaded yet.
        waitUntil(() -> "报价".contentEquals(bottom.getText()));
        bottom.performClick();
        Intent quoteIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompleteApplianceInfoActivity02.class.getName(), quoteIntent.getComponent().getClassName());
        assertEquals("6", quoteIntent.getStringExtra("order_id"));
        assertEquals("1", quoteIntent.getStringExtra("skill_id"));
        // The detail screen passes the order's transaction and unit count on as int extras, but
        // the order and skill ids as strings, which is why these extras are read with different
        // getters.
        assertEquals(1, quoteIntent.getIntExtra("transactionId", 0));
        assertEquals(1, quoteIntent.getIntExtra("order_num", 0));

        CompleteApplianceInfoActivity02 quote = Robolectric.buildActivity(CompleteApplianceInfoActivity02.class,
                quoteIntent).setup().get();
        pick(quote, R.id.item_brand, ApplianceInfoActivity.class, R.id.info_item, 0);
        assertEquals("格力", ((SelectListItem) quote.findViewById(R.id.item_brand)).getLDescription());
        pick(quote, R.id.item_format, ApplianceInfoActivity.class, R.id.info_item, 0);
        assertEquals("KFR-35GW 挂机", ((SelectListItem) quote.findViewById(R.id.item_format)).getLDescription());
        // Row 2 of the repair-type list is the fee item worth 150, and with no parts added the
        // total equals that fee.
        pick(quote, R.id.item_repair_type, ModuleActivity.class, R.id.repair_type_list, 2);
        assertEquals("￥150", ((SelectListItem) quote.findViewById(R.id.item_repair_type)).getRDescription());
        assertEquals("合计: ￥150", ((TextView) quote.findViewById(R.id.total_price)).getText().toString());

        quote.findViewById(R.id.btn_checkout_imm).performClick();
        ModuleActivity cost = Robolectric.buildActivity(ModuleActivity.class,
                shadowOf(quote).getNextStartedActivity()).setup().get();
        ListView lines = (ListView) cost.findViewById(R.id.cost_detail_listview);
        // The cost list opens with a section titled by brand plus specification, followed by one
        // cost line per fee.
        assertEquals("格力KFR-35GW 挂机", ((PriceItem) lines.getAdapter().getItem(0)).sectionTitle);
        assertEquals("维修费", ((PriceItem) lines.getAdapter().getItem(1)).costItem.title);
        assertEquals("合计: ￥150", ((TextView) cost.findViewById(R.id.total_cost)).getText().toString());
        cost.findViewById(R.id.btn_ok).performClick();
        // Confirming posts the quote to the server, so the server's order is read only after the
        // cost page has started its next activity.
        waitUntil(() -> shadowOf(cost).peekNextStartedActivity() != null);
        // Quoting leaves order 6 with status 30 and its total price saved as 150.
        assertEquals(30, SERVER.order(6).get("status").getAsInt());
        assertEquals(150, SERVER.order(6).get("totalPrice").getAsInt());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("workState", 1)).setup().newIntent(shadowOf(cost).getNextStartedActivity()).get();
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(0, detailIntent.getIntExtra("type", -1));
        ModuleActivity paying = Robolectric.buildActivity(ModuleActivity.class, detailIntent).setup().get();
        TextView status = (TextView) paying.findViewById(R.id.order_status);
        waitUntil(() -> "等待用户付款".contentEquals(status.getText()));
    }

    @Test
    public void feeFollowsTheDearestCountedPartAndTotalFollowsCountsAndRemoval() throws Exception {
        CompleteApplianceInfoActivity02 quote = quoteWithRepairType(1, 2);
        TextView total = (TextView) quote.findViewById(R.id.total_price);
        assertEquals("合计: ￥150", total.getText().toString());

        // 压缩机 680 (fixPrice 544) and 启动电容 45 (fixPrice 36) from model 101's part list.
        addParts(quote, 0, 4);
        assertEquals("￥544", ((SelectListItem) quote.findViewById(R.id.item_repair_type)).getRDescription());
        // 680 + 45 + 544 = 1269: both parts at count one, plus the compressor's fixPrice taken as
        // the fee.
        assertEquals("合计: ￥1269", total.getText().toString());

        row(quote, 1).findViewById(R.id.num_plus).performClick();
        // Raising 启动电容 to two adds another 45: 1269 + 45 = 1314.
        assertEquals("合计: ￥1314", total.getText().toString());

        row(quote, 0).findViewById(R.id.num_reduce).performClick();
        // Reducing a part whose count is one asks before removing it, and answering no keeps the
        // part and leaves the total unchanged.
        answerRemoval(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("合计: ￥1314", total.getText().toString());
        row(quote, 0).findViewById(R.id.num_reduce).performClick();
        answerRemoval(AlertDialog.BUTTON_POSITIVE);
        // 压缩机 is gone, so the fee falls to 启动电容's 36: 2 × 45 + 36.
        assertEquals("合计: ￥126", total.getText().toString());
        assertEquals("￥36", ((SelectListItem) quote.findViewById(R.id.item_repair_type)).getRDescription());

        // With the last part removed the fee is the repair type's own 150 again.
        row(quote, 0).findViewById(R.id.num_reduce).performClick();
        // The first tap takes 启动电容 from two to one without asking; only the second tap, at count
        // one, brings up the removal dialog.
        row(quote, 0).findViewById(R.id.num_reduce).performClick();
        answerRemoval(AlertDialog.BUTTON_POSITIVE);
        assertEquals("￥150", ((SelectListItem) quote.findViewById(R.id.item_repair_type)).getRDescription());
        assertEquals("合计: ￥150", total.getText().toString());

        // 压缩机 ticked and then unticked on the parts screen: no parts, the type's own fee.
        addParts(quote, 0);
        // 680 + 544 = 1224, the compressor alone with its fixPrice as the fee.
        assertEquals("合计: ￥1224", total.getText().toString());
        // The parts screen is opened again and the same row tapped once more, which leaves no
        // parts chosen, so the total returns to the type's own fee.
        addParts(quote, 0);
        assertEquals("合计: ￥150", total.getText().toString());
    }

    @Test
    public void anotherSpecificationOrBrandDropsTheChosenRepairType() throws Exception {
        CompleteApplianceInfoActivity02 quote = quoteWithRepairType(1, 2);
        SelectListItem repairType = (SelectListItem) quote.findViewById(R.id.item_repair_type);
        TextView total = (TextView) quote.findViewById(R.id.total_price);
        pick(quote, R.id.item_format, ApplianceInfoActivity.class, R.id.info_item, 1);
        assertEquals("选择维修类别", repairType.getLDescription());
        assertEquals("合计: ￥0", total.getText().toString());
        quote.findViewById(R.id.btn_checkout_imm).performClick();
        assertEquals("请选择维修类别!", ShadowToast.getTextOfLatestToast());

        pick(quote, R.id.item_repair_type, ModuleActivity.class, R.id.repair_type_list, 2);
        pick(quote, R.id.item_brand, ApplianceInfoActivity.class, R.id.info_item, 1);
        assertEquals("合计: ￥0", total.getText().toString());
        // Clears the earlier toast so the next assertion can only pass on a toast raised by this
        // second checkout.
        ShadowToast.reset();
        quote.findViewById(R.id.btn_checkout_imm).performClick();
        assertEquals("请选择维修类别!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quote).getNextStartedActivity());
    }

    @Test
    public void sendsOnePriceGroupPerApplianceAtCheckout() throws Exception {
        CompleteApplianceInfoActivity02 quote = quoteWithRepairType(2, 1);
        quote.findViewById(R.id.btn_next).performClick();
        // The title counts pages as current/total, and the second page starts empty with a zero
        // total.
        assertEquals("2/2", ((TextView) quote.findViewById(R.id.title)).getText().toString());
        assertEquals("选择品牌", ((SelectListItem) quote.findViewById(R.id.item_brand)).getLDescription());
        assertEquals("合计: ￥0", ((TextView) quote.findViewById(R.id.total_price)).getText().toString());
        quote.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择品牌!", ShadowToast.getTextOfLatestToast());

        pick(quote, R.id.item_brand, ApplianceInfoActivity.class, R.id.info_item, 1);
        pick(quote, R.id.item_format, ApplianceInfoActivity.class, R.id.info_item, 0);
        pick(quote, R.id.item_repair_type, ModuleActivity.class, R.id.repair_type_list, 3);
        quote.findViewById(R.id.btn_checkout_imm).performClick();
        ModuleActivity cost = Robolectric.buildActivity(ModuleActivity.class,
                shadowOf(quote).getNextStartedActivity()).setup().get();
        assertEquals("合计: ￥360", ((TextView) cost.findViewById(R.id.total_cost)).getText().toString());
        cost.findViewById(R.id.btn_ok).performClick();
        waitUntil(() -> shadowOf(cost).peekNextStartedActivity() != null);

        JsonArray groups = SERVER.order(6).getAsJsonArray("costItems");
        assertEquals(2, groups.size());
        assertGroup(groups.get(0).getAsJsonObject(), 1, "格力KFR-35GW 挂机", 80);
        assertGroup(groups.get(1).getAsJsonObject(), 2, "美的KFR-35GW 挂机", 280);
        assertEquals(360, SERVER.order(6).get("totalPrice").getAsInt());
    }

    /**
     * Reads index, title and the price of the first cost line from one entry of the order's
     * costItems array on the server.
     */
    private static void assertGroup(JsonObject group, int index, String title, int fee) {
        assertEquals(index, group.get("index").getAsInt());
        assertEquals(title, group.get("title").getAsString());
        assertEquals(fee, group.getAsJsonArray("costitem").get(0).getAsJsonObject().get("price").getAsInt());
    }

    /** The quote screen for order 6 with 格力 KFR-35GW (101) and the fee item at typePosition picked. */
    static CompleteApplianceInfoActivity02 quoteWithRepairType(int units, int typePosition) throws Exception {
        signIn(MASTER_PHONE);
        Intent intent = new Intent().putExtra("order_id", "6").putExtra("skill_id", "1")
                .putExtra("transactionId", 1).putExtra("order_num", units);
        CompleteApplianceInfoActivity02 quote = Robolectric.buildActivity(CompleteApplianceInfoActivity02.class,
                intent).setup().get();
        pick(quote, R.id.item_brand, ApplianceInfoActivity.class, R.id.info_item, 0);
        pick(quote, R.id.item_format, ApplianceInfoActivity.class, R.id.info_item, 0);
        pick(quote, R.id.item_repair_type, ModuleActivity.class, R.id.repair_type_list, typePosition);
        return quote;
    }

    /** The row of the part at index in the quote's part list, below its header. */
    private static View row(Activity quote, int index) {
        ListView list = (ListView) quote.findViewById(R.id.add_part_list);
        // Adapter positions count header views first, so the header count is added to reach the
        // part. With a null convertView, getView builds a new row bound to that part, and clicks
        // on its buttons go to the adapter's listeners.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    private static void answerRemoval(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the reduce tap actually opened a dialog, so a tap that changed the count
        // silently cannot pass here.
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the work the dialog button posted to the main looper, so the list and total are
        // updated before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps 添加配件, ticks the parts at these positions of the parts screen and hands its result back. */
    static void addParts(Activity caller, int... positions) throws Exception {
        caller.findViewById(R.id.add_part).performClick();
        Intent started = shadowOf(caller).getNextStartedActivity();
        ApplianceInfoActivity parts = Robolectric.buildActivity(ApplianceInfoActivity.class, started).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.part_list);
        // Waits until more than ten parts are listed, so the tapped positions land on rows loaded
        // from the server and not on an empty list.
        waitUntil(() -> partList.getAdapter().getCount() > 10);
        for (int position : positions) {
            partList.performItemClick(null, position, 0);
        }
        parts.findViewById(R.id.btn_ok).performClick();
        // The parts screen returns the ticked parts through its result intent rather than starting
        // a screen itself, so the result is passed to the caller by hand.
        shadowOf(caller).receiveResult(started, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
    }

    /**
     * Taps the item, opens the list screen it starts, taps row position there once listed and
     * hands that screen's result back.
     */
    static void pick(Activity caller, int itemId, Class<? extends Activity> screenClass, int listId, int position)
            throws Exception {
        caller.findViewById(itemId).performClick();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(screenClass.getName(), started.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(screenClass, started).setup().get();
        ListView list = (ListView) screen.findViewById(listId);
        // The count must exceed position plus the footers, so the row being tapped is a loaded
        // item and not a footer.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position + list.getFooterViewsCount());
        list.performItemClick(null, position, 0);
        // A list screen returns its choice by setting a result and finishing, so one that is not
        // finishing would leave the caller without a result.
        assertTrue(screen.isFinishing());
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }
}
