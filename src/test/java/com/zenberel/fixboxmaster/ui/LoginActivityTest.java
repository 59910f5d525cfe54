/*
 * Exercises LoginActivity against the server: asking for a code, signing in with it, opening the
 * agreement page, a wrong code, and the local checks on the phone and code fields. A successful
 * sign-in stores an accessToken in PrefUtils and starts MainActivity in work state 1. Both a wrong
 * code and a failed local check leave no token stored and start nothing.
 */
package com.zenberel.fixboxmaster.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenberel.fixboxlib.widgets.VerificationCodeButton;
import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.utils.Constants;
import com.zenberel.fixboxmaster.utils.PrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void signsInWithTheSentCodeAndOpensMain() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(MASTER_PHONE);
        activity.findViewById(R.id.btn_verification_code).performClick();
        // The code request is sent asynchronously, so the test waits until the server holds a code
        // for this phone and then types that same code in.
        waitUntil(() -> SERVER.lastCode(MASTER_PHONE) != null);

        ((EditText) activity.findViewById(R.id.edit_verification_code)).setText(SERVER.lastCode(MASTER_PHONE));
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertNotNull(PrefUtils.getString(activity, "accessToken"));
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is started with workState 1.
        assertEquals(1, main.getIntExtra("workState", -1));
    }

    @Test
    public void agreementLinkShowsTheAgreementPage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_fixbox_agreement).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        // The agreement screen's content is a WebView placed directly as the first child of the
        // content view.
        WebView page = (WebView) ((ViewGroup) agreement.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(Constants.AGREEMENT_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void wrongCodeToastsTheServersMsgAndStaysOnLogin() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(MASTER_PHONE);
        ((EditText) activity.findViewById(R.id.edit_verification_code)).setText("000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(PrefUtils.getString(activity, "accessToken"));
    }

    @Test
    public void checksPhoneAndCodeBeforeSendingAnything() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = (EditText) activity.findViewById(R.id.edit_phone_number);
        EditText code = (EditText) activity.findViewById(R.id.edit_verification_code);
        VerificationCodeButton getCode = (VerificationCodeButton) activity.findViewById(R.id.btn_verification_code);

        getCode.performClick();
        assertEquals("手机号不能为空!", phone.getError().toString());
        // Ten digits are not accepted as a phone number, and the login button reports that on the
        // phone field.
        phone.setText("1380000000");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入正确的手机号!", phone.getError().toString());
        // Done on the code field submits like the login button.
        phone.setText(MASTER_PHONE);
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("验证码不能为空", code.getError().toString());

        // No countdown, and no server reply arrives.
        final long end = System.currentTimeMillis() + 500;
        // Leaves half a second for any asynchronous request to come back before checking that none
        // was made.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(getCode.isLoading());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(SERVER.lastCode(MASTER_PHONE));
    }
}
