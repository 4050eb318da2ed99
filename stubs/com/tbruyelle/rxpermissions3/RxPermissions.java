package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/**
 * Stand-in for the RxPermissions library, which no registry here serves: only the calls this app
 * makes. request asks the system, through the activity's result registry, for the permissions not
 * yet granted, and emits one Boolean, true only when all of them are granted.
 */
public class RxPermissions {
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        final List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> activity.getActivityResultRegistry().register("RxPermissions",
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    emitter.onNext(!result.containsValue(false));
                    emitter.onComplete();
                }).launch(missing.toArray(new String[0])));
    }
}
