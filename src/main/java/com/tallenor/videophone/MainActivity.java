/*
 * Sets up the launcher screen. It inflates the main layout, turns on JavaScript in the WebView and
 * flags when a page finishes loading, then inflates the server panel into the container with a new
 * MainViewModel and registers a screen on/off receiver. The page URL is loaded only from the
 * permission callback, once camera and microphone are granted. The static flags record whether the
 * activity is in front and whether a page has loaded, and onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.tallenor.videophone;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.tallenor.videophone.databinding.ActivityMainBinding;
import com.tallenor.videophone.databinding.FragmentMainBinding;
import com.tallenor.videophone.main.viewModel.MainViewModel;
import com.tallenor.videophone.utils.PermissionUtil;

/**
 * The launcher: shows the app's page in the WebView and the server panel below it. The services
 * reach the page through the static fields.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * 1 between onResume and onPause, 0 otherwise.
     */
    public static Integer mainon = 0;
    /**
     * Set to 1 by onPageFinished and never reset in this class.
     */
    public static Integer pageonce = 0;
    public static Integer screen_on = 1;
    public static WebView mWebView;
    public static String refreshtoken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Kept in a static field so code outside the activity can evaluate script on the page.
        // Each new activity replaces the previous WebView.
        mWebView = binding.activityMainWebview;
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageonce = 1;
            }
        });

        // The last argument true attaches the panel's root to mainFragmentContainer at once.
        FragmentMainBinding panel = FragmentMainBinding.inflate(getLayoutInflater(), binding.mainFragmentContainer, true);
        panel.setVm(new MainViewModel());

        // A new receiver is made for each onCreate and kept in MyWorker's static field, so
        // onDestroy unregisters that same instance.
        MyWorker.mReceiver2 = new MyWorker.ScreenStateReceiver2();
        IntentFilter screenFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(MyWorker.mReceiver2, screenFilter);

        PermissionUtil.requestPermission(this, new PermissionUtil.PermissionsListener() {
            @Override
            public void onGranted() {
                // Runs only after both permissions are granted; a refusal leaves the WebView
                // empty.
                mWebView.loadUrl(getString(R.string.page_url));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mainon = 1;
        // A launched call is over once the activity is in front, so the next push is handled.
        MessagingServices.receive_call = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mainon = 0;
    }

    @Override
    protected void onDestroy() {
        // Must pair with the registerReceiver call in onCreate, and runs before super.onDestroy.
        unregisterReceiver(MyWorker.mReceiver2);
        super.onDestroy();
    }
}
