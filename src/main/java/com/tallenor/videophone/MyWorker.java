/*
 * Pairs a WorkManager worker, enqueued by MessagingServices.scheduleJob, that only logs and
 * reports success with a nested screen-state receiver. ScreenStateReceiver2 records screen on or
 * off in the static screen_on2 and, when the screen turns off, calls logout() in MainActivity's
 * WebView. mReceiver2 holds an instance of that receiver.
 */
package com.tallenor.videophone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class MyWorker extends Worker {
    private static final String TAG = "MyWorker";
    Context context;

    public MyWorker(Context context, WorkerParameters params) {
        super(context, params);
        Log.d("worker", "work");
        doWork();

    }

    @Override
    public Result doWork() {
        // Indicate whether the work finished successfully with the Result
        Log.d(TAG, "Performing long running task in scheduled job");
        Log.d("dowork", "dowork");

        // Result.success tells WorkManager the request is finished and must not be retried.
        return Result.success();
    }

    public static ScreenStateReceiver2 mReceiver2;
    /**
     * SCREEN_ON and SCREEN_OFF are delivered only to receivers registered at runtime, not to
     * manifest-declared ones.
     */
    public static class ScreenStateReceiver2 extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                screen_on2 = 1;
                Log.d("ResumePause", "ACTION:SCREEN:ON");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                screen_on2 = 0;
                if(screen_on2 == 0){
                    Log.d("onResumePause", "ScreenStateReceiver():" + screen_on2);
                    // Ends the page session whenever the screen turns off.
                    MainActivity.mWebView.evaluateJavascript("javascript:logout();", null);
                    Log.d("cancel", "1");
                }
                Log.d("ResumePause", "ACTION:SCREEN:OFF");
            }
        }
    };
    /**
     * Starts at 1, meaning the screen is on, until the first SCREEN_OFF broadcast.
     */
    public static Integer screen_on2 = 1;

}
