// Stand-in for AppsFlyer (an ad-attribution service, not rebuilt). Once the app's first activity
// has resumed, the conversion listener gets this install's data (an organic install, and whether
// this is its first launch), or a failure without a network. Each event is logged under the tag
// AppsFlyer and acknowledged. The install id is made once and kept in the app's preferences.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class AppsFlyerLib {

    private static final String TAG = "AppsFlyer";

    private static AppsFlyerLib instance;

    private String devKey;
    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
        devKey = key;
        conversionListener = listener;
        return this;
    }

    /**
     * The real library gets conversion data from AppsFlyer's servers; here it is made locally as
     * an organic install, sent once at the first resumed activity.
     */
    public void startTracking(final Application application) {
        SharedPreferences preferences = application.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        final boolean firstLaunch = !preferences.getBoolean("launched", false);
        preferences.edit().putBoolean("launched", true).apply();
        Log.i(TAG, "startTracking " + devKey);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                application.unregisterActivityLifecycleCallbacks(this);
                if (!isOnline(application)) {
                    conversionListener.onConversionDataFail("no network");
                    return;
                }
                Map<String, Object> conversionData = new HashMap<>();
                conversionData.put("af_status", "Organic");
                conversionData.put("is_first_launch", firstLaunch);
                conversionListener.onConversionDataSuccess(conversionData);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues,
                           AppsFlyerTrackingRequestListener listener) {
        if (!isOnline(context)) {
            listener.onTrackingRequestFailure("no network");
            return;
        }
        // The real library sends the event to AppsFlyer; this stub only logs it, with its values
        // sorted by key.
        Log.i(TAG, eventName + " " + new TreeMap<>(eventValues));
        listener.onTrackingRequestSuccess();
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
