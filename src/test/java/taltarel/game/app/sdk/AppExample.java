/*
 * Walks one session through the bridges: Facebook login and share, Google sign-in and a token
 * refresh, then event logging to Facebook and AppsFlyer, printing after each stage the calls Lua
 * got since the previous print.
 */
package taltarel.game.app.sdk;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;

/**
 * The start: the app comes up from its manifest under Robolectric, and the Lua side calls the
 * bridges, answering their screens as a player would. Prints what Lua receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppExample {

    @Test
    public void run() throws Exception {
        AppActivity activity = LuaSide.startApp();
        print("app start");

        // The answer carries the token and user id extras, which the login stub reads into the
        // current token.
        FacebookBridge.login(1);
        LuaSide.answer(activity, LuaSide.screen(activity), Activity.RESULT_OK,
                new Intent().putExtra("token", "fb-token").putExtra("userId", "1001"));
        FacebookBridge.share(2, "Come and play", "https://example.org/game");
        LuaSide.answer(activity, LuaSide.screen(activity), Activity.RESULT_OK, new Intent());
        print("Facebook login and share");

        GoogleSignInHelper.signIn(3);
        LuaSide.answer(activity, LuaSide.screen(activity), Activity.RESULT_OK, new Intent().putExtra("idToken", "google-id-token"));
        // refreshIdToken takes no id, so the id to answer is put in pendingCallbackId first.
        GoogleSignInHelper.pendingCallbackId = 4;
        GoogleSignInHelper.refreshIdToken();
        print("Google sign-in and refresh");

        FacebookBridge.logLevelAchieved("3");
        System.out.println("Facebook events: " + LuaSide.logged("AppEventsLogger"));
        TrackingApplication.trackEvent("af_level_achieved", "{\"level\":3}");
        System.out.println("AppsFlyer events: " + LuaSide.logged("AppsFlyer"));
        System.out.println("install id: " + TrackingApplication.getAppsFlyerUid());
    }

    /**
     * Reading received() also clears the log, so each print shows only the calls made since the
     * previous one.
     */
    private static void print(String step) {
        System.out.println(step + ":");
        for (String message : LuaSide.received()) {
            System.out.println("  Lua receives " + message);
        }
    }
}
