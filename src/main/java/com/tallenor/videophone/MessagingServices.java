/*
 * Handles Firebase Cloud Messaging pushes for video calls and token changes. For a data payload,
 * onMessageReceived records the arrival time and display state, posts a notification through
 * sendNotification, may save the payload to an app-private file, and then uses field 6 of the
 * z!zzz!z-separated payload text to choose between tokenupdate, deletetoken and call handling.
 * Call handling either wakes the device and launches MainActivity, or passes the payload to
 * MainActivity's WebView as JavaScript. State is shared with MainActivity through public static
 * fields (mainon, pageonce, mWebView, refreshtoken) and through this class's own statics, such as
 * receive_call and invitedby. Every data push also enqueues a one-time MyWorker job, and
 * onNewToken copies the current token into MainActivity.refreshtoken.
 */
package com.tallenor.videophone;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Calendar;

public class MessagingServices extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set to the application context at the start of each onMessageReceived; sendNotification and
     * the delayed launch runnable read it from here.
     */
    public static Context context;
    /**
     * Updated only inside the getToken completion callback in onNewToken, and only when that task
     * succeeds.
     */
    public static String refreshtoken = "";
    /**
     * Overwritten with the data map's string form on every data push; the delayed call runnable
     * reads it when it runs, not when the message arrived.
     */
    public static String invitedby = "test(RoomID:user@mail.example)";
    /**
     * Holds the looping player most recently created by play2.
     */
    public static MediaPlayer ring = null;
    /**
     * 0 lets data pushes reach the tokenupdate, deletetoken and call branches; 1 makes them skip
     * those branches.
     */
    public static Integer receive_call = 0;
    /**
     * Refreshed at the start of each onMessageReceived and written into the title of offer
     * notifications.
     */
    public static String currentTime = "Tue Jul 02 00:00:00 GMT+0800 (China Standard Time)";
    /**
     * Wake lock for the latest call that launched MainActivity; it is acquired with a 20 s
     * timeout, so it releases itself.
     */
    public static PowerManager.WakeLock wl = null;
    public static PowerManager.WakeLock pl = null;
    /**
     * Holds a Display.STATE_* constant captured per message, such as Display.STATE_ON (2), and
     * shown as a number in notification titles.
     */
    public static Integer screenState = 20;
    /**
     * Creates a new player from the raw ringtone resource, loops it at full left and right volume,
     * starts it and stores it in ring, replacing any earlier reference.
     */
    public MediaPlayer play2() {
        ring = MediaPlayer.create(MessagingServices.this, R.raw.marimbawaitingringtone);
        ring.setLooping(true);
        ring.setVolume(1, 1);
        Log.d(TAG, "onMessageResumePause:onMessage:play2:ring.mp4:");
        ring.start();
        return ring;
    }
    public static boolean isScreenOn = false;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
// 檢查是否有通知 ID
        String messageId = remoteMessage.getMessageId();
        if (messageId != null) {
// 使用 Log 來記錄通知 ID
            Log.d("FCM_LOG", "Received message ID: " + messageId);
        }
        // Taken before anything else so the notification title shows this message's arrival time.
        currentTime = Calendar.getInstance().getTime().toString();
        // Must be set before sendNotification runs, because that method builds its launch intent
        // from this static.
        context = getApplicationContext();

        Log.d(TAG, "onMessageResumePause:onMessage:" + currentTime);
        Log.d(TAG, "ringtime-0: " + remoteMessage.getFrom());
        Log.d(TAG, "onMessageResumePause:onMessage:" + receive_call + ":SCREEN:" + MainActivity.screen_on);
        WindowManager mWindowManager = (WindowManager) context.getSystemService(WINDOW_SERVICE);
        Display mDisplay = mWindowManager.getDefaultDisplay();
        screenState = mDisplay.getState();
        Log.d(TAG, "onMessageResumePause:onMessage:" + receive_call + ":State:" + screenState);
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "onMessageResumePause:onMessage:greaterzero" + receive_call);
            // Map.toString gives text such as "{k1=v1, k2=v2}", and every later split on z!zzz!z
            // indexes into this whole string, braces and keys included.
            invitedby = remoteMessage.getData().toString();
            // Posted before any branching, so even pushes that the receive_call gate skips still
            // reach sendNotification. That method reads up to index 13, or index 17 for offers, so
            // shorter payloads throw and end this handler here.
            sendNotification(remoteMessage.getData().toString(), "Incoming Call");
            // Example: if field 3 is "a#b#1#c#d#e#f", the flag at index 2 is "1" and the file name
            // becomes "b#c#f". When the flag is "1", field 3 needs at least seven #-parts.
            String[] field3Parts = invitedby.split("z!zzz!z")[3].split("#");
            // Quoted so the payload always stays a single JavaScript string literal
            final String msg = "javascript:event_data(" + JSONObject.quote(remoteMessage.getData().toString()) + ");";
            if (field3Parts[2].equals("1")){
                final String fileName = field3Parts[1] + "#" +  field3Parts[3] + "#" + field3Parts[6];
                Log.d(TAG, "Message data payload2: " + fileName + ":" + remoteMessage.getData().toString());
                Log.d(TAG, "Message data payload3: " + remoteMessage.getData().toString());
                // Replaces any earlier file with the same name, and the read that follows only
                // echoes the content to the log.
                writeToFile(remoteMessage.getData().toString(), context,fileName);
                Log.d("tokenupdate:read_token_file", "a:" + fileName + ":" + readFromFile(context,fileName ));
            }
            Log.d(TAG, "Message data payload4: " + remoteMessage.getData());
            Log.d(TAG, "Message data payload5: " + MainActivity.mainon.toString());

            Log.d(TAG, "Message data payload6: " + remoteMessage.getData());

            // receive_call is set to 1 when a call launches MainActivity, and MainActivity sets it
            // back to 0 when it comes to the front. Until then, later data pushes skip the
            // tokenupdate, deletetoken and call handling below.
            if (receive_call == 0) {
                // Field 6 selects the action, so the payload needs at least seven z!zzz!z fields
                // here.
                String[] fields =    remoteMessage.getData().toString().split("z!zzz!z");
                if(fields[6].equals("tokenupdate")){
                        Log.d("tokenupdate", "text:" + remoteMessage.getData().toString());
                        // The WebView is touched only while MainActivity reports mainon == 1; post
                        // runs the script on the WebView's UI thread because FCM delivers messages
                        // on a background thread.
                        if(MainActivity.mainon==1) {
                            MainActivity.mWebView.post(new Runnable() {
                                @Override
                                public void run() {
                                    MainActivity.mWebView.setVisibility(WebView.VISIBLE);
                                    // lastfunc(0) signals a token update, and the deletetoken
                                    // branch calls lastfunc(1) instead.
                                    MainActivity.mWebView.evaluateJavascript("javascript:lastfunc(0);", null);
                                }
                            });
                        }


                }else if(fields[6].equals("deletetoken")){
                    // deleteToken returns a Task that is not awaited, so the marker file is
                    // written before the deletion completes.
                    FirebaseMessaging.getInstance().deleteToken();
                    // Writes the text "deletetoken" to deletetoken.txt, replacing any earlier
                    // content.
                    writeToFile("deletetoken", context,"deletetoken.txt");
                    if(MainActivity.mainon==1) {
                        MainActivity.mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                MainActivity.mWebView.setVisibility(WebView.VISIBLE);
                                MainActivity.mWebView.evaluateJavascript("javascript:lastfunc(1);", null);
                            }
                        });
                    }

                }else {
                    // Any other field 6 value is treated as a call: with mainon == 0 the app is
                    // brought forward, otherwise the payload goes straight to the page.
                    if (MainActivity.mainon == 0) {


                        // Set before the 1 s delay, so pushes that arrive in the gap already skip
                        // this block.
                        receive_call = 1;
                        Log.d(TAG, "onMessageResumePause:onMessage:mainon=0:" + MainActivity.pageonce);
                        Log.d(TAG, "onMessageResumePause:onMessage:play2()");
                        Log.d(TAG, "onMessageResumePause:onMessage2:" + receive_call + ":" + isScreenOn);

                        PowerManager pm = (PowerManager) context.getSystemService(POWER_SERVICE);
                        isScreenOn = pm.isInteractive(); // check if screen is on

                        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as it is
                        // acquired, and the 20000 ms timeout releases it without an explicit
                        // release call.
                        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "myApp:notificationLock");

                        wl.acquire(20000L);
                        // A main-looper Handler delays the launch by 1000 ms after the wake lock
                        // is taken.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent mainIntent = new Intent();
                                // NEW_TASK is needed to start an activity from a service context,
                                // and SINGLE_TOP hands the intent to an existing top instance
                                // instead of stacking a new one.
                                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mainIntent.setAction(Intent.ACTION_MAIN);
                                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                mainIntent.setClass(context, MainActivity.class);
                                Log.i("tag", "Messaging:ResumePause:This'll run 500 milliseconds later-3");
                                Log.d("ringtime-1startactivity", "start");

                                startActivity(mainIntent);
                                // pageonce is checked when the runnable runs, and callername is
                                // sent only if the page has already been loaded once.
                                if (MainActivity.pageonce == 1) {
                                    MainActivity.mWebView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MainActivity.mWebView.setVisibility(WebView.VISIBLE);
                                            final String callerMsg  = "javascript:callername(" + JSONObject.quote(invitedby) + ");";
                                            MainActivity.mWebView.evaluateJavascript(callerMsg, null);
                                        }
                                    });

                                }
                            }
                        }, 1000);
                    } else {
                        // The app is in front, so no activity is launched and the whole quoted
                        // payload goes to the page's event_data.
                        Log.d(TAG, "onMessageResumePause:onMessage:mainon=1:" + receive_call);
                        MainActivity.mWebView.post(new Runnable() {
                            @Override
                            public void run() {

                                Log.d("ringtime-02", "start");
                                MainActivity.mWebView.evaluateJavascript(msg, null);
                                Log.d("ringtime-03", "start");
                            }
                        });
                    }
                }
            }

            // Runs for every data push, including those that skip the branches above.
            scheduleJob();

        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            String messageBody = remoteMessage.getNotification().getBody();
            String messageTitle = remoteMessage.getNotification().getTitle();
            Log.d("Ready sendNotification",  String.valueOf(remoteMessage.getNotification().getBody()));
            // sendNotification splits its body, so a notification without a body is not passed on.
            if (remoteMessage.getNotification().getBody()!=null) {
                sendNotification(messageBody,messageTitle);
            }
        }
    }
    /**
     * Writes data to the app-private file named fileName, replacing any earlier content.
     * Failures are only logged.
     */
    public void writeToFile(String data, Context context, String fileName) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput(fileName, Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            Log.d("tokenupdate:write:done", "b");
        }
        catch (IOException e) {
            Log.d("tokenupdate:write:error", "a:" + e);
        }
    }
    /**
     * Returns "" if the file is missing or cannot be read. Otherwise each line is prefixed with
     * "\n", so a file holding "abc" comes back as "\nabc" and the original line endings are not
     * kept.
     */
    public String readFromFile(Context context, String fileName) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput(fileName);

            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    stringBuilder.append("\n").append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        }
        catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }
    /**
     * Called when the FCM registration token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "firebasetokenonNewToken: " + token);

        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        refreshtoken = task.getResult();
                        MainActivity.refreshtoken = refreshtoken;
                        Log.d(TAG, "firebasetokenonNewToken2: " + refreshtoken);
                        // Formats the token into the msg_token_fmt string resource; the result is
                        // only logged.
                        String msg = getString(R.string.msg_token_fmt, refreshtoken);
                        Log.d("androidfcmtoken", msg);
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("tag", "This'll run 300 milliseconds later-2");
                            }
                        }, 10000);

                    }
                });

        sendRegistrationToServer(token);
    }

    /**
     * Schedule async work using WorkManager.
     */
    private void scheduleJob() {
        Log.d("Sch", "job1");

        OneTimeWorkRequest work = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();
        WorkManager.getInstance(this).beginWith(work).enqueue();
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    private void sendRegistrationToServer(String token) {
    }

    /**
     * Set to field 3 of the body on every sendNotification call.
     */
    public static String sid = "";


    public void sendNotification(String messageBody,  String messageTitle) {
        String[] fields =    messageBody.split("z!zzz!z");

        sid = fields[3];
        Log.d("messageTitle", messageTitle + fields[13]);
        if(messageTitle.equals("zwelcomez")){
            Log.d("zwelcomez", "zwelcomez");
            Log.d("event_data", messageBody);
            MainActivity.mWebView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
            Log.d("event_data", "pass");
        }else{
            Intent mainintent = new Intent();
            mainintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mainintent.setAction(Intent.ACTION_MAIN);
            mainintent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Uses the static context set in onMessageReceived.
            mainintent.setClass(context, MainActivity.class);

            Log.d("android_server:code", "Relesee:" + android.os.Build.VERSION.RELEASE + ":b:SDK_INT:" + android.os.Build.VERSION.SDK_INT + ":CODE:29");
            if(fields[6].equals("offer")){
                final String channelId = fields[13];

                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // Example title: with screenState 2 and messageTitle "Incoming Call", it reads
                // "2:<currentTime>:Incoming Call:<field 1>". Auto-cancel is off, so tapping opens
                // MainActivity but leaves the notification shown.
                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.videophone)
                        .setContentTitle( screenState.toString() + ":" + currentTime + ":" + messageTitle + ":" + fields[1])
                        .setContentText(fields[12])

                        .setAutoCancel(false)
                        .setContentIntent(PendingIntent.getActivity(this, 0, mainintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                        .setSound(sound)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(fields[12]))
                        ;
                Log.d("Testing", "sound");
                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26; creating an existing channel id
                // again does not change its importance.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Log.d("channel", "channel");
                    NotificationChannel channel = new NotificationChannel(channelId,
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_HIGH);
                    notificationManager.createNotificationChannel(channel);
                }

                // parseInt throws NumberFormatException unless field 17 is an integer, and a
                // repeated id replaces the earlier notification.
                int notificationId = Integer.parseInt(fields[17]);
                Log.d("yychannel", "aaa" + notificationId);
                notificationManager.notify(notificationId,
                        notificationBuilder.build());
            }
        }
    }

}
