/*
 * Walks a repair quote through its parts screen into the add-part form and back. The quote opens
 * the parts list, the list opens the form, and each screen's result is handed to the screen that
 * started it with receiveResult, keeping the started intents for that. Along the way it checks the
 * form's validation toasts, that the finishing form reports a pause and no stop, that the new part
 * comes back selected in the list, and the quote's total.
 */
package com.zenberel.fixboxmaster.ui;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.bean.Part;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddPartActivityTest extends ServerTestBase {

    @Test
    public void addsAnOwnPartThatComesBackSelectedIntoTheQuote() throws Exception {
        // The quote screen is built by the helper in CompleteApplianceInfoActivity02Test with the
        // arguments 1 and 2.
        CompleteApplianceInfoActivity02 quote = CompleteApplianceInfoActivity02Test.quoteWithRepairType(1, 2);
        quote.findViewById(R.id.add_part).performClick();
        Intent partsIntent = shadowOf(quote).getNextStartedActivity();
        ApplianceInfoActivity parts = Robolectric.buildActivity(ApplianceInfoActivity.class, partsIntent).setup().get();
        ListView partList = (ListView) parts.findViewById(R.id.part_list);
        // The parts arrive over Volley, so the looper is idled until the list shows more than ten
        // rows.
        waitUntil(() -> partList.getAdapter().getCount() > 10);

        parts.findViewById(R.id.part_ok).performClick();
        // This intent is kept so the form's result can be delivered back against it later.
        Intent addIntent = shadowOf(parts).getNextStartedActivity();
        ActivityController<AddPartActivity> controller = Robolectric.buildActivity(AddPartActivity.class, addIntent).setup();
        AddPartActivity add = controller.get();
        TextView ok = (TextView) add.findViewById(R.id.add_part);
        // Tapping confirm with no name, then with no price, shows a toast each time and leaves the
        // form open; once both are filled the tap finishes it.
        ok.performClick();
        assertEquals("请准确输入配件名称!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.part_name)).setText("铜管接头");
        ok.performClick();
        assertEquals("请输入价格!", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.part_price)).setText("55");
        ok.performClick();
        // The form has called finish but is still resumed, which lets the pause below be observed.
        assertTrue(add.isFinishing());
        // Leaving the foreground, the screen reports a pause, not a stop, to the lifecycle callbacks.
        List<String> lifecycle = new ArrayList<>();
        // Registered only now, so only callbacks fired by the pause below are recorded; the proxy
        // answers every callback by recording its method name, and the value it returns is dropped
        // because every callback is void.
        add.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {Application.ActivityLifecycleCallbacks.class},
                (proxy, method, args) -> lifecycle.add(method.getName())));
        controller.pause();
        assertTrue(lifecycle.contains("onActivityPaused"));
        assertFalse(lifecycle.contains("onActivityStopped"));

        // The form's result code and intent are handed to the parts screen as if the form had
        // returned.
        shadowOf(parts).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        // The new part is expected at adapter position 10, already marked selected.
        Part own = (Part) partList.getAdapter().getItem(10);
        assertEquals("铜管接头", own.title);
        assertTrue(own.bSelect);

        // 55 for the part plus the chosen fee 150, which the part takes as its fixPrice.
        parts.findViewById(R.id.btn_ok).performClick();
        // The parts screen's result goes back to the quote the same way, and the quote's total
        // text is rebuilt from it.
        shadowOf(quote).receiveResult(partsIntent, shadowOf(parts).getResultCode(), shadowOf(parts).getResultIntent());
        assertEquals("合计: ￥205", ((TextView) quote.findViewById(R.id.total_price)).getText().toString());
    }
}
