package com.dalrerio.christian.arabicbible.Utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utils {

    /**
     * Calls onBack on a new executor thread, which ends after it, then onFinish on the UI thread
     * after a fixed delay of 5000 ms.
     */
    public static void doSomethingInBackground(backgroundCallback callback, Activity activity) {
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        callback.onStart();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // do background stuff here
                callback.onBack();
                // Invoke UI thread
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFinish();
                            }
                        });
                    }
                }, 5000);

            }
        });
        executor.shutdown();
    }

    /**
     * Variant without the UI step: onFinish is never called, and a new executor is created on
     * every call and shut down once onBack has run.
     */
    public static void doSomethingInBackground(backgroundCallback callback) {
        ExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        callback.onStart();
        executor.execute(callback::onBack);
        executor.shutdown();
    }

    public static boolean checkNetworkConnectivity(Activity activity) {

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            // Only checks that some active network exists, not that it is connected or reaches the
            // internet.
            if (activeNetwork != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public interface backgroundCallback {
        void onStart();

        void onBack();

        void onFinish();

    }


}
