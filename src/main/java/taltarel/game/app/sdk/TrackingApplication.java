/*
 * Starts AppsFlyer attribution when the application process is created and offers static helpers
 * that the game calls to record events. onCreate registers a listener whose conversion callbacks
 * hand the attribution data, or "{}" on failure, to the Lua global global_af_convertion_data on
 * the GL thread. trackEvent and trackLoginEvent send events whose outcome is only logged. Nothing
 * in this class assigns the static activity field, so it must be set before conversion callbacks
 * arrive or helpers run, because both use it.
 */
package taltarel.game.app.sdk;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerTrackingRequestListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;
import taltarel.jkjfekjjs.wadaxiwa.R;

public class TrackingApplication extends Application {

    /**
     * Shared by the static helpers as the SDK context and by the listener to reach the GL thread.
     */
    public static AppActivity activity;

    public static String getAppsFlyerUid() {
        return AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
    }

    static void printCharacter(String[] args) {
        char y = "z".charAt(0);
        int z = y + 5;
        if (z > 90) {
            System.out.println((char)Character.toLowerCase(97 + z - 122 - 1));
        }else {
            System.out.println((char)Character.toLowerCase(z));
        }
    }

    static List<String> listAllSubstrings(String str) {

        Set<String> set = new TreeSet<String>();
        for (int i = 1; i < str.length(); i++) {
            for (int x = 0; x < str.length(); x++) {
                if (x + i <= str.length()) {
                    set.add(str.substring(x, x + i));
                }
            }
        }

        List<String> listOfSubStrings = new ArrayList<>();
        listOfSubStrings.addAll(set);

        return listOfSubStrings;
    }

    static Boolean isBalancedParentheses(String str) {
        String[] astr = str.split("");
        List<String> list = new ArrayList<>();
        for (int i = 0; i< astr.length; i++) {
            list.add(astr[i]);
        }
        for (int i = 0; i< list.size(); i++) {
            if (!list.get(i).equals("(") && !list.get(i).equals(")")) {
                list.remove(i); i = i - 1;
            }
        }
        String checker = list.get(0);
        for (int i = 0; i< list.size(); i++) {
            if (checker.equals("(") && list.get(i).equals(")")) {
                list.remove(i); list.remove(0); i = 0;
            }
        }
        if (list.size() == 0) { return true; }
        return false;
    }

    /**
     * Converts a JSON object string into the event's value map, so '{"level":3}' becomes
     * {level=3}; null or unparsable text leaves an empty map, and the event is still sent.
     */
    public static void trackEvent(String event, String jsonStringParams) throws JSONException {
        final Map<String, Object> eventValue = new HashMap<String, Object>();

        JSONObject jsonParams = new JSONObject();

        try {
            if (jsonStringParams != null) {
                jsonParams = new JSONObject(jsonStringParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Iterator<String> iterator = jsonParams.keys();
        while (iterator.hasNext()){
            String key = iterator.next();
            // Values are copied as JSONObject returns them, so nested objects or arrays stay JSON
            // types rather than maps or lists.
            Object value = jsonParams.get(key);
            eventValue.put(key,value);
        }

        // The listener only logs, so callers are never told whether the event was delivered.
        AppsFlyerLib.getInstance().trackEvent(activity, event, eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String s) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + s);
            }
        });
    }

    /**
     * Initializes AppsFlyer and forwards the conversion data to Lua.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        // Only the two conversion callbacks reach Lua; the app-open attribution callbacks just
        // log.
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // Wraps the attribution map so it can be passed to Lua as one JSON string.
                final JSONObject jsonObj = new JSONObject (conversionData);
                // Cocos2d-x Lua state is used on the GL thread, so the call is posted there
                // instead of running on the SDK's callback thread.
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("global_af_convertion_data", jsonObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                activity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Lua gets the same global call on failure, with an empty JSON object,
                            // so one handler covers both outcomes.
                            Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("global_af_convertion_data", "{}");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet())
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);
            }
        };

        // Dev key comes from string resources rather than code.
        String APPSFLYER_DEV_KEY = getString(R.string.appsflyer_key);
        // The listener is registered in init before startTracking, so conversion data produced
        // once tracking begins has a receiver.
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, conversionListener, getApplicationContext());
        AppsFlyerLib.getInstance().startTracking(this);

    }

    /**
     * Sends an "af_login" event with mid stored as a boxed Float under the key "mid"; like
     * trackEvent, the outcome is only logged.
     */
    public static void trackLoginEvent(float mid) {
        final Map<String, Object> eventValue = new HashMap<String, Object>();

        eventValue.put("mid", mid);
        AppsFlyerLib.getInstance().trackEvent(activity, "af_login", eventValue, new AppsFlyerTrackingRequestListener() {
            @Override
            public void onTrackingRequestSuccess() {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestSuccess");
            }

            @Override
            public void onTrackingRequestFailure(String s) {
                Log.d("AppsFlyer_5.4.6", "onTrackingRequestFailure: " + s);
            }
        });
    }
}
