/*
 * Checks that the login screen fills in a verification code from an incoming SMS only when the
 * message comes from the expected sender. Each message is built as a raw GSM SMS-DELIVER PDU and
 * wrapped in an SMS_RECEIVED broadcast as the "pdus" array. The main looper is then run so the
 * receiver has handled it before the code field is read.
 */
package com.zenberel.fixboxmaster.ui.receiver;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zenberel.fixboxmaster.R;
import com.zenberel.fixboxmaster.ServerTestBase;
import com.zenberel.fixboxmaster.ui.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SMSReceiverTest extends ServerTestBase {

    @Test
    public void fillsTheLoginCodeOnlyFromTheServiceNumber() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText code = (EditText) activity.findViewById(R.id.edit_verification_code);

        receiveSms("10690000000000002", "您的验证码是654321");
        // A code from any other sender leaves the field empty.
        assertEquals("", code.getText().toString());

        receiveSms("10690000000000001", "您的验证码是123456，请勿告诉他人");
        // Only the six digits are taken; the text after the full-width comma is dropped.
        assertEquals("123456", code.getText().toString());
    }

    private static void receiveSms(String sender, String body) {
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // The SMS_RECEIVED intent carries one byte array per PDU in this Object array.
        intent.putExtra("pdus", new Object[]{deliverPdu(sender, body)});
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body, as the radio hands it over. */
    private static byte[] deliverPdu(String sender, String body) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                    // no service centre address
        pdu.write(0x04);                    // SMS-DELIVER, no more messages
        // The address length counts digits, so it is written from the sender before any F padding
        // is added.
        pdu.write(sender.length());         // sender length in digits
        pdu.write(0x81);                    // unknown type of number, ISDN plan
        // Digits are packed two per byte, so an odd-length number, like the 17-digit senders here,
        // gets a trailing F nibble to fill its last byte.
        String digits = sender.length() % 2 == 0 ? sender : sender + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is swapped, with the first digit in the low nibble: the digits "12" become
            // the byte 0x21.
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);                    // protocol identifier
        pdu.write(0x08);                    // data coding: UCS-2
        byte[] timeStamp = {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x23};
        pdu.write(timeStamp, 0, timeStamp.length);
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // With UCS-2 the length counts octets, not characters: the second body's 19 characters
        // give 38 bytes.
        pdu.write(text.length);
        pdu.write(text, 0, text.length);
        return pdu.toByteArray();
    }
}
