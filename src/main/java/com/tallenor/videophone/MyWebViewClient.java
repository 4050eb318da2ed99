package com.tallenor.videophone;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MyWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri parsedUri = Uri.parse(url);
        // Keep local files and the app's own host in the WebView
        if (url.startsWith("file:") || (null != parsedUri.getHost() && (parsedUri.getHost().equals("videophone.example") || parsedUri.getHost().endsWith(".videophone.example")))) {
            return false;
        } else {
            // Open links in new browser
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles the link, so it is not opened.
            }
            return true;

        }
    }
}
