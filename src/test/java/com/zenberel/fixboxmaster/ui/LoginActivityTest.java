package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.widget.EditText;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void signsInWithTheSentCodeAndOpensMain() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(MASTER_PHONE);
        activity.findViewById(R.id.btn_verification_code).performClick();
        waitUntil(() -> SERVER.lastCode(MASTER_PHONE) != null);

        ((EditText) activity.findViewById(R.id.edit_verification_code)).setText(SERVER.lastCode(MASTER_PHONE));
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNotNull(PrefUtils.getString(activity, "accessToken"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("workState", -1));
    }
}
