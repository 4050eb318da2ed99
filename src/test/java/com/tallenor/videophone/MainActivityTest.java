/*
 * Drives MainActivity under Robolectric through permission answers, link handling, the screen-off
 * broadcast and the server panel. Each test starts from a newly set-up activity with the main
 * looper idled for 100 ms. The panel's static state is restored after each test because
 * MainViewModel keeps it in static fields that outlive a test.
 */
package com.tallenor.videophone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.tallenor.videophone.main.viewModel.MainViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    @After
    public void resetPanel() {
        // isServerRunning and webServerPort are static, so a test that changes them would
        // otherwise pass its values to the next test.
        MainViewModel.isServerRunning.set(false);
        MainViewModel.webServerPort.set(8080);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String loadedUrl() {
        return shadowOf(MainActivity.mWebView).getLastLoadedUrl();
    }

    /**
     * Answers the activity's last permission request with the same result for both entries. The
     * assert checks that exactly two permissions were asked for.
     */
    private void answerPermissionRequest(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result, result});
    }

    @Test
    public void pageLoadsOnlyOnceCameraAndMicrophoneAreGranted() {
        // Nothing loads before the answer, since the URL is loaded only in the grant callback.
        assertNull(loadedUrl());
        // The permissions are granted on the application as well as answered in the result array.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED);
        assertEquals(app.getString(R.string.page_url), loadedUrl());
        assertTrue(MainActivity.mWebView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void refusalShowsTheToastAndLoadsNothing() {
        // Without granting anything, a denied answer shows the permission_request_denied toast and
        // leaves the page unloaded.
        answerPermissionRequest(PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.permission_request_denied), ShadowToast.getTextOfLatestToast());
        assertNull(loadedUrl());
    }

    @Test
    public void ownLinksStayInTheWebViewAndOthersOpenABrowser() {
        WebView webView = MainActivity.mWebView;
        WebViewClient client = shadowOf(webView).getWebViewClient();
        shadowOf(app).clearNextStartedActivities();
        // A file URL and a URL on the app's own host return false and stay in the WebView. Any
        // other URL returns true and starts an ACTION_VIEW intent for it.
        assertFalse(client.shouldOverrideUrlLoading(webView, "file:///android_asset/index.html"));
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://room.videophone.example/call"));
        assertNull(shadowOf(app).getNextStartedActivity());

        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/page"), browser.getData());
        // A host that only ends with the same name is still treated as foreign.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://othervideophone.example/"));
    }

    @Test
    public void screenOffLogsOutOfThePageWhileTheActivityLives() {
        // The system screen-off broadcast reaches the receiver registered in onCreate, which
        // evaluates logout() on the page.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertEquals("javascript:logout();", shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript());

        // After destroy no receiver for ACTION_SCREEN_OFF remains, because onDestroy unregisters
        // it.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));
    }

    private static boolean textShown(MainActivity activity, String text) {
        ArrayList<View> views = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given string, ignoring
        // case.
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty();
    }

    @Test
    public void panelShowsServerStateAndWritesTheEditedPort() {
        MainActivity activity = controller.get();
        TextView localIp = activity.findViewById(R.id.tvLocalIp);
        Button record = activity.findViewById(R.id.btnRecord);
        Button server = activity.findViewById(R.id.btnServer);
        assertEquals(MainViewModel.localIpText.get(), localIp.getText().toString());
        assertEquals(app.getString(R.string.start_server), server.getText().toString());
        // With the server stopped, the record button is disabled and the stopped status text is
        // shown.
        assertFalse(record.isEnabled());
        assertTrue(textShown(activity, app.getString(R.string.service_stopped)));

        // Setting the static observable updates the bound panel once the looper has run.
        MainViewModel.isServerRunning.set(true);
        idle();
        assertTrue(record.isEnabled());
        assertEquals(app.getString(R.string.stop_server), server.getText().toString());
        // The status line is the service_started_on text, a space, the address, ":8080 " and the
        // started text.
        assertTrue(textShown(activity, app.getString(R.string.service_started_on) + " "
                + MainViewModel.localIpText.get() + ":8080 " + app.getString(R.string.started)));

        TextView port = activity.findViewById(R.id.tvLocalPort);
        // Setting the port text updates webServerPort directly, as the assert that follows shows
        // without any idling.
        port.setText("9090");
        assertEquals(9090, MainViewModel.webServerPort.get());
    }
}
