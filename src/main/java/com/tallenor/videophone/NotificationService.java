/*
 * Watches posted notifications and reacts to this app's own ones. It copies their title and text
 * into static fields, sends a "zwelcomezdump" notification's text to the page's event_data, and
 * when the title starts with "Incoming Call From:" while MainActivity is not in front, it wakes
 * the screen and launches MainActivity after 200 ms. Every posted notification, from any package,
 * is then rebroadcast in-process as a "Msg" intent. titleData and textData change only for this
 * app's notifications, so broadcasts for other packages carry the last values seen from this app.
 */
package com.tallenor.videophone;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.json.JSONObject;

public class NotificationService extends NotificationListenerService {
    public static String titleData = "";
    public static String textData = "";
    public static String invitethemtomyroom = "";
    public static String invitedby = "";
    public static MediaPlayer ring = null;
    /**
     * Set to the application context in onCreate; onNotificationPosted uses it for PowerManager,
     * the launch intent and the local broadcast.
     */
    Context context;
    /**
     * Set to 1 when a call notification triggers a launch; nothing here resets it.
     */
    public static Integer receive_call = 0;


    /**
     * Returns the static player, which is shared by all instances and stays null until play2 runs.
     */
    public MediaPlayer getRing(){
        return ring;
    }
    /**
     * Replaces the context set in onCreate.
     */
    public void setContext(Context context){
        this.context = context;
    }
    @Override
    public void onCreate() {//after service is started
        super.onCreate();
        context = getApplicationContext();
    }


    /**
     * Creates, loops at full volume and starts the raw ringtone, storing it in ring in place of
     * any earlier reference.
     */
    public MediaPlayer play2(){
        ring = MediaPlayer.create(NotificationService.this, R.raw.marimbawaitingringtone);
        ring.setLooping(true);
        ring.setVolume(1, 1);

        ring.start();
        return ring;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

        Integer appInFront = 0;

        String packageName = sbn.getPackageName();
        Bundle extras = sbn.getNotification().extras;
        Log.d("notice", "notice2");
        Log.d("pack", packageName);
        if(packageName.equals("com.tallenor.videophone")){
            // Bundle.getString returns null when the title was stored as a non-String
            // CharSequence, so a styled title becomes "".
            if (extras.getString("android.title") != null) {
                titleData = extras.getString("android.title");
            }else{
                //Used if app sends a Notification without a Title
                titleData = "";
            }
            if (extras.getCharSequence("android.text") != null) {
                textData = extras.getCharSequence("android.text").toString();
            }else{
                textData = "";
            }
            Log.d("Package",packageName);
            Log.d("Title",titleData);
            Log.d("Text",textData);
        }

        String callTitle = "Incoming Call From:";
        // callTitleIndex == 0 means the title starts with "Incoming Call From:".
        int callTitleIndex = titleData.indexOf(callTitle);


        if(packageName.equals("com.tallenor.videophone")) {
            if (titleData.equals("zwelcomezdump")) {
                Log.d("event_data", textData);
                // Quoted so the text always stays a single JavaScript string literal
                final String msg = "javascript:event_data(" + JSONObject.quote(textData) + ");";
                // JSONObject.quote keeps quotes and line breaks in the text from ending the script
                // literal.
                MainActivity.mWebView.evaluateJavascript(msg, null);
                Log.d("event_data", "pass");
            }


            Log.d("No","value = "+callTitleIndex);
            Log.d("Text",textData);
            // If reading mainon throws, appInFront stays 0, which counts as the app not being in
            // front.
            try {
                Log.d("dump", "pass");
                // While MainActivity is in front the call goes to it, so the screen is not woken.
                appInFront=MainActivity.mainon;

            }catch (Exception e){
                Log.d("nodump", "fail");
            }
        }
        // All three conditions must hold: the app is not in front, the notification is this app's
        // own, and the title begins with the call prefix.
        if ((appInFront==0 && packageName.equals("com.tallenor.videophone")) && ((callTitleIndex == 0) )) {
            receive_call = 1;
            PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
            boolean isScreenOn = pm.isInteractive(); // check if screen is on

            // The screen is woken only when it is off, using a dim wake lock that turns it on and
            // releases itself after 20000 ms.
            if (!isScreenOn) {
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myApp:notificationLock");
                wl.acquire(20000L);
            }
            Handler handler = new Handler(Looper.getMainLooper());
            // Launches MainActivity 200 ms later from the main looper.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent mIntent = new Intent();
                    mIntent.setClass(context, MainActivity.class);
                    // NEW_TASK is required when starting an activity from a service context.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Log.i("tag", "This'll run 500 milliseconds later-3");
                    Log.d("startactivity", "start");
                    startActivity(mIntent);
                }
            }, 200);
        }

        Intent msgrcv = new Intent("Msg");
        msgrcv.putExtra("package", packageName);
        msgrcv.putExtra("title", titleData);
        msgrcv.putExtra("text", textData);
        // LocalBroadcastManager delivers only to receivers registered in this process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(msgrcv);
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.d("Msg","Notification Removed");
    }



}
