/*
 * Listens for incoming SMS broadcasts and turns a verification-code message into a
 * VerifyCodeEvent. It rebuilds SmsMessage objects from the "pdus" extra and checks only the first
 * message's sender against one fixed number. It pulls a number string from that message's body
 * with StringUtils and posts the event on the default EventBus only when
 * StringUtils.validateNumber accepts it.
 */
package com.zenberel.fixboxmaster.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zenberel.fixboxlib.utils.StringUtils;
import com.zenberel.fixboxmaster.bean.VerifyCodeEvent;

import de.greenrobot.event.EventBus;

public class SMSReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object messages[] = (Object[]) bundle.get("pdus");

        // A broadcast without a "pdus" extra is ignored.
        if(messages != null){
            SmsMessage smsMessage[] = new SmsMessage[messages.length];

            for(int n=0; n<messages.length; n++){
                smsMessage[n] = SmsMessage.createFromPdu((byte[]) messages[n]);
            }
            if(smsMessage[0].getOriginatingAddress().equals("10690000000000001")){
                /**从短信内容中解析验证码**/
                String content = smsMessage[0].getMessageBody();
                String codenum=StringUtils.getNumberFromString(content);
                VerifyCodeEvent verifyCodeEvent=new VerifyCodeEvent();
                verifyCodeEvent.code=codenum;
                if(StringUtils.validateNumber(verifyCodeEvent.code))
                    EventBus.getDefault().post(verifyCodeEvent);
            }
        }
    }
}
