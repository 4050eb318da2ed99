package com.tallenor.videophone;

import androidx.startup.InitializationProvider;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

/**
 * Robolectric does not create the content providers that the manifest declares, as a device does
 * when the app's process starts: this creates Firebase's and WorkManager's start-up providers, once
 * for the process, since the libraries keep what they start in static state.
 */
final class AppProcess {
    private static boolean started;

    static void start() {
        if (!started) {
            // The flag is set before the providers are created, so a setup that throws is not
            // retried by later tests in the same process.
            started = true;
            Robolectric.setupContentProvider(FirebaseInitProvider.class);
            Robolectric.setupContentProvider(InitializationProvider.class);
        }
    }
}
