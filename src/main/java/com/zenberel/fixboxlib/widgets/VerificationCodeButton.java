/*
 * Countdown button for resending a verification code. start disables it and runs a Timer task once
 * a second, which posts the remaining seconds to a Handler. The handler writes the countdown text
 * and, after the last tick, calls reset, which restores clickability, the original text, the
 * counter and the default background.
 */
package com.zenberel.fixboxlib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.zenberel.fixboxlib.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeButton extends Button{

    private static final int DEFAULT_TIMES=60;
    private String defaultText;
    private int disableBackground;
    private Drawable defaultBackground;

    public VerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the XML text so reset can restore it once the countdown text has replaced it.
        defaultText=this.getText().toString();

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.VerificationCodeButton, 0, 0);

        // Read as a color with a default of 0, which is fully transparent. It is shown while the
        // countdown runs.
        disableBackground=a.getColor(R.styleable.VerificationCodeButton_disable_background,0);
        defaultBackground=a.getDrawable(R.styleable.VerificationCodeButton_default_background);
        setBackgroundDrawable(defaultBackground);
        a.recycle();
    }

    private int times=DEFAULT_TIMES;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Created with the button, so it binds to the constructing thread's looper. The weak reference
     * lets the button be collected while messages are pending.
     */
    private final TimerHandler timerHandler=new TimerHandler(this);
    private boolean isLoading=false;
    public boolean isLoading(){
        return isLoading;
    }
    static class TimerHandler extends Handler {
        private final WeakReference<VerificationCodeButton> mWeakreference;
        TimerHandler(VerificationCodeButton button){
            mWeakreference = new WeakReference<>(button);
        }
        @Override
        public void handleMessage(Message msg) {
            VerificationCodeButton timerWidgets = mWeakreference.get();
            switch (msg.what) {
                // what 0 carries the seconds left in arg1, and what 1 ends the countdown.
                case 0:
                    if(timerWidgets!=null){
                        timerWidgets.setText(msg.arg1+"秒后可重发");
                    }
                    break;
                case 1:
                    if(timerWidgets!=null){
                        timerWidgets.reset(timerWidgets);
                    }
                    break;
            }
        }
    }
    public void start(){
        isLoading=true;
        timer= new Timer();
        timerTask = new MyTask();
        // The first run is immediate, then one follows every 1000 ms.
        timer.schedule(timerTask, 0, 1000);
        this.setClickable(false);
        this.setFocusable(false);
        setBackgroundColor(disableBackground);
    }

    private void reset(VerificationCodeButton timerWidgets) {
        isLoading=false;
        timerWidgets.setClickable(true);
        timerWidgets.setFocusable(true);
        timerWidgets.setText(defaultText);
        // Restores the counter so the next start counts from 60 again.
        times = DEFAULT_TIMES;
        setBackgroundDrawable(defaultBackground);
    }

    private class MyTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so UI changes go through timerHandler. The ticks send 60,
            // 59 and so on down to 1. After sending 1 the counter reaches 0, the timer is
            // cancelled and reset follows, about 59 seconds after start.
            Message message = new Message();
            message.arg1 = times;
            message.what = 0;
            timerHandler.sendMessage(message);
            times--;
            if (times == 0) {
                timerTask.cancel();
                timer.cancel();
                timer= null;
                timerHandler.sendEmptyMessage(1);
            }
        }// run
    }// MyTask
}
