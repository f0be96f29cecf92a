/*
 * Connects Lua scripts running on Cocos2d-x to the Facebook SDK for login, link sharing and
 * app-event logging. Lua passes a function handle into login or share, which is kept in a static
 * field. The result is later sent back as a JSON object through LuaCallbackBridge: result 0 for
 * success, 1 for cancel, 2 for error with a message. init must run on the singleton first, because
 * it stores the activity and registers the login and share handlers on callbackManager. The
 * logging methods build an AppEventsLogger from the stored activity on each call and pass names,
 * values and parameters through.
 */
package taltarel.game.app.sdk;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;

public class FacebookBridge {

    /**
     * Lua function handle waiting for a share result; 0 means none is pending. Every share result
     * path sends once and resets it to 0, and share releases a handle that is still pending before
     * storing a new one.
     */
    private static int shareCallbackId = 0;
    /**
     * Lua function handle waiting for a login result, kept under the same rules as
     * shareCallbackId.
     */
    private static int loginCallbackId = 0;

    private static final String TAG = "AH_FaceBook";

    /**
     * Created lazily by getInstance; the static methods reach activity, shareDialog, canShowDialog
     * and shareCallback through it.
     */
    private static FacebookBridge instance = null;

    private AppActivity activity = null;
    private ShareDialog shareDialog = null;

    /**
     * Created on the first initCallbacks and reused on later calls, so handlers registered again
     * attach to the same manager.
     */
    public CallbackManager callbackManager = null;

    /**
     * Stays false until initCallbacks sets it, which sends share to the ShareApi or error route
     * instead of the dialog.
     */
    private boolean canShowDialog = false;

    /**
     * Held as a field so share can hand the same result handler to ShareApi when the dialog is not
     * used.
     */
    private FacebookCallback<Sharer.Result> shareCallback = null;

    public static FacebookBridge getInstance(){
        if(instance == null){
            instance = new FacebookBridge();
        }
        return instance;
    }

    static int lastCallbackId = 0;

    /**
     * The handle is answered here from a current token, or later by the LoginManager handler
     * registered in initCallbacks.
     */
    static void login(int callbackId) {

        if (FacebookBridge.loginCallbackId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(FacebookBridge.loginCallbackId);
        }

        FacebookBridge.loginCallbackId = callbackId;


        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // An existing token that has not expired answers Lua at once with result 0 and skips the
        // login flow. An expired one goes through the login flow to get a fresh token.
        if(accessToken != null && !accessToken.isExpired()){

            String tokenId = accessToken.getToken();
            String userId = accessToken.getUserId();
            Log.i(TAG, "UserID:" + userId);

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("result", 0);
            jsonObject.addProperty("token", tokenId);
            jsonObject.addProperty("userId", userId);

            LuaCallbackBridge.callbackLuaFunc(FacebookBridge.loginCallbackId, jsonObject);

            // Reset so the next login sees nothing pending and does not release this handle again.
            FacebookBridge.loginCallbackId = 0;

            return;
        }

        // Asks only for the email read permission; the outcome arrives in the handler from
        // initCallbacks, not here.
        LoginManager.getInstance().logInWithReadPermissions(getInstance().activity, Arrays.asList("email"));


    }

    /**
     * Needs activity already set, since the ShareDialog below is built from it.
     */
    private void initCallbacks() {
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
        }

        canShowDialog = ShareDialog.canShow(ShareLinkContent.class);

        /**
         *  facebook登录回调
         */
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        AccessToken accessToken = loginResult.getAccessToken();

                        // With a null or expired token Lua is not called, and loginCallbackId
                        // stays set until the next login releases it.
                        if(accessToken != null && !accessToken.isExpired()){

                            String tokenId = accessToken.getToken();
                            String userId = accessToken.getUserId();
                            Log.i(TAG, "UserID:" + userId);


                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("result", 0);
                            jsonObject.addProperty("token", tokenId);
                            jsonObject.addProperty("userId", userId);

                            LuaCallbackBridge.callbackLuaFunc(FacebookBridge.loginCallbackId, jsonObject);
                            FacebookBridge.loginCallbackId = 0;
                        }


                    }



                    @Override
                    public void onCancel() {
                        Log.i(TAG, "Request canCel");

                        JsonObject jsonObject = new JsonObject();
                        // Result 1 marks a cancel; no token or error key is sent.
                        jsonObject.addProperty("result", 1);

                        LuaCallbackBridge.callbackLuaFunc(FacebookBridge.loginCallbackId, jsonObject);
                        FacebookBridge.loginCallbackId = 0;
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        String errorMsg = exception.getMessage();
                        Log.i(TAG, "Request error" + errorMsg);

                        JsonObject jsonObject = new JsonObject();
                        // Result 2 marks a failure; the SDK message under error may be null.
                        jsonObject.addProperty("result", 2);
                        jsonObject.addProperty("error", errorMsg);

                        LuaCallbackBridge.callbackLuaFunc(FacebookBridge.loginCallbackId, jsonObject);
                        FacebookBridge.loginCallbackId = 0;
                    }


                });


        // Results of this dialog reach shareCallback through callbackManager once registerCallback
        // below has run.
        shareDialog = new ShareDialog(activity);


        shareCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result sharerResult) {

                JsonObject jsonObject = new JsonObject();
                // A share through the dialog usually finishes without a post id, and is a success
                // all the same.
                jsonObject.addProperty("result", 0);

                LuaCallbackBridge.callbackLuaFunc(shareCallbackId, jsonObject);
                shareCallbackId = 0;
            }

            @Override
            public void onCancel() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 1);

                LuaCallbackBridge.callbackLuaFunc(shareCallbackId, jsonObject);
                shareCallbackId = 0;
            }

            @Override
            public void onError(FacebookException exception) {

                String errorMsg = exception.getMessage();

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 2);
                jsonObject.addProperty("error", errorMsg);

                LuaCallbackBridge.callbackLuaFunc(shareCallbackId, jsonObject);
                shareCallbackId = 0;
            }
        };

        shareDialog.registerCallback(callbackManager, shareCallback);

    }

    /**
     * jsonStr must hold a flat JSON object; each value goes through getAsString, so
     * {"level":3,"mode":"hard"} becomes level="3" and mode="hard". A document that is not an
     * object makes getAsJsonObject throw, as does a nested object value for getAsString.
     */
    public static void logEvent(String eventName, String jsonStr) {
        // An empty string means no parameters; a null jsonStr would throw here.
        if (jsonStr.length() == 0) {
            logEvent(eventName);
            return;
        }
        JsonObject jsonObject = JsonParser.parseString(jsonStr).getAsJsonObject();

        Bundle params = new Bundle();
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            params.putString(key, jsonObject.get(key).getAsString());
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, params);
    }

    /**
     * Picks one of three routes: the dialog when it can show link content, ShareApi when there is
     * a profile with publish permission, or an immediate error reply to Lua.
     */
    public static void share(int callbackId, String title, String url) {

        if (FacebookBridge.shareCallbackId > 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(FacebookBridge.shareCallbackId);
        }

        FacebookBridge.shareCallbackId = callbackId;

        Profile profile = Profile.getCurrentProfile();

        final ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        // Empty strings leave the quote or URL unset instead of setting empty values.
        if (title.length() > 0) {
            builder.setQuote(title);
        }
        if (url.length() > 0) {
            builder.setContentUrl(Uri.parse(url));
        }

        ShareLinkContent content = builder.build();
        //直接分享
        if (getInstance().canShowDialog) {
            getInstance().shareDialog.show(content);
        } else {
            // Without the dialog, Lua gets result 2 with "noPermission" at once unless both a
            // profile and publish_actions are present.
            if (profile != null && hasPublishPermission()) {
                ShareApi.share(content, getInstance().shareCallback);
            } else {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("result", 2);
                jsonObject.addProperty("error","noPermission");

                LuaCallbackBridge.callbackLuaFunc(FacebookBridge.shareCallbackId, jsonObject);
                FacebookBridge.shareCallbackId = 0;
            }
        }
    }

    //判断是否有【发布】权限
    private static boolean hasPublishPermission() {
        // isCurrentAccessTokenActive is false for a null token, so the second operand only runs
        // when getCurrentAccessToken is non-null.
        return AccessToken.isCurrentAccessTokenActive()
                && AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions");
    }


    /**
     * Clears the SDK's current token, so the next login call skips the cached-token reply and runs
     * the login flow.
     */
    static void logOut() {
        LoginManager.getInstance().logOut();
    }


    public static void logEvent(final String eventName, double value) {

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, value);
    }

    public static void logTutorialCompletion(String content, String contentId, boolean success) {

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_content", content);
        params.putString("fb_content_id", contentId);
        // The flag is stored as the integer 1 or 0.
        params.putInt("fb_success", success ? 1 : 0);
        logger.logEvent("fb_mobile_tutorial_completion", params);

    }

    public static void logCompleteRegistration(String method) {

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_registration_method", method);
        logger.logEvent("fb_mobile_complete_registration", params);
    }


    public static void logPurchase(float amount) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        // The currency is fixed to the Indian rupee through the hi-IN locale, whatever the device
        // locale is.
        Currency currency = Currency.getInstance(new Locale("hi", "IN"));
        // The float widens to double and converts exactly, so 0.99f is logged as
        // 0.9900000095367431640625, not 0.99.
        logger.logPurchase(new BigDecimal(amount), currency);
    }

    public static void logLevelAchieved(String level) {

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        Bundle params = new Bundle();
        params.putString("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", params);
    }

    /**
     * Adds a numeric value to the parsed parameters; jsonStr follows the same flat-object rules as
     * the two-argument overload.
     */
    public static void logEvent(final String eventName, double value, String jsonStr) {


        // Like the two-argument overload, an empty string falls back to the overload with no
        // parameters.
        if (jsonStr.length() == 0) {
            logEvent(eventName, value);
            return;
        }
        JsonObject jsonObject = JsonParser.parseString(jsonStr).getAsJsonObject();

        Bundle params = new Bundle();
        Set<String> keys = jsonObject.keySet();
        for (String key : keys) {
            params.putString(key, jsonObject.get(key).getAsString());
        }
        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName, value, params);
    }


    public static void logEvent(final String eventName) {

        AppEventsLogger logger = AppEventsLogger.newLogger(getInstance().activity);
        logger.logEvent(eventName);
    }

    /**
     * Exceptions from initCallbacks are printed and swallowed, so init never throws; fields
     * assigned before the failure keep their values.
     */
    public void init(AppActivity activity) {
        this.activity = activity;
        try {
            initCallbacks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects the sorted, distinct substrings that start at index 2 or later.
    static List<String> getSubstrings(String input) {
        Set<String> result = new TreeSet<>();

        // i is the substring length and j its start; for "abcd", i=1 gives "c" and "d", i=2 gives
        // "cd", and i=3 fits nowhere, so the result is [c, cd, d]. Inputs of length 2 or less give
        // an empty list.
        for (int i = 1; i < input.length(); i++) {
            for (int j = 2; j < input.length(); j++) {
                if (j+i <= input.length()) {
                    result.add(input.substring(j, j+i));
                }
            }
        }
        List<String> finalList = new ArrayList<>();
        finalList.addAll(result);

        return finalList;
    }

    // Prints a single character derived from fixed arithmetic offsets.
    static void printCharacter(String []  args) {
        char d = "z".charAt(0);
        // 'z' is 122, so m is 691, which takes the first branch.
        int m = d+455+114;
        if(m > 90) {
            m += 122;
            // 691 + 122 - 120 - 82 is 611, which is lowercased as a code point and then cast to
            // char for printing.
            System.out.println((char)(Character.toLowerCase(m-120-82)));
        } else {
            System.out.println((char)(Character.toLowerCase(m+1)));
        }
    }

}
