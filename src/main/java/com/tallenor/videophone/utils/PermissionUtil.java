/*
 * Asks the user for runtime permissions through RxPermissions and reports the outcome. The
 * listener's onGranted runs when the request emits true; otherwise a long toast shows the denial
 * message. Errors and completion are only logged, so the caller gets no callback in those cases.
 */
package com.tallenor.videophone.utils;

import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tallenor.videophone.R;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class PermissionUtil {
    public static void requestPermission(final AppCompatActivity activity, final PermissionsListener listener, String... permissions) {
        RxPermissions rxPermissions = new RxPermissions(activity);
        rxPermissions.request(permissions).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                Log.d("permission","a");
            }

            @Override
            public void onNext(Boolean isGranted) {
                // RxPermissions' request emits one combined value, true only when every listed
                // permission is granted, so one refusal leads to the toast.
                if (isGranted) {
                    listener.onGranted();
                    Log.d("permission","b");
                } else {
                    Log.d("permission","c");
                    Toast.makeText(activity, R.string.permission_request_denied, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.d("permission","d");
            }

            @Override
            public void onComplete() {
                Log.d("permission","e");
            }
        });
    }

    public interface PermissionsListener {
        void onGranted();
    }
}
