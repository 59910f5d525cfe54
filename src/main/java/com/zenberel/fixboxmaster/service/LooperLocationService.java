package com.zenberel.fixboxmaster.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LooperLocationService extends Service {
    /**
     * Only the background thread changes this counter.
     */
    private int count = 0;
    private BackgroundThread backgroundThread;
    @Override
    public void onCreate() {
        super.onCreate();
        // Each creation of the service starts its own thread, which prints the counter and then
        // waits three seconds on every pass, until onDestroy interrupts it.
        backgroundThread = new BackgroundThread();
        backgroundThread.start();
    }
    @Override
    public void onDestroy() {
        backgroundThread.interrupt();
        super.onDestroy();
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    private class BackgroundThread extends Thread{
        @Override
        public void run() {
            super.run();
            while(true){
                System.out.println("this is  "+count);
                count++;
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
