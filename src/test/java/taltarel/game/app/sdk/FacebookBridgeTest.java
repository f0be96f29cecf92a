/*
 * Drives FacebookBridge as Lua would, through the Facebook SDK stubs: login with its cancel, error
 * and reuse of a current token, logout, sharing through the dialog or directly, and analytics
 * events. Each answer to Lua is read back as a call line and a release line, and each screen
 * started for a result is answered by hand. Tests share static state, such as the current token
 * and the bridge's pending callbacks, so the setup clears it first.
 */
package taltarel.game.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookBridgeTest {

    private AppActivity activity;

    @Before
    public void startLoggedOut() {
        // Clears the static token and profile that an earlier test's login left, so login shows
        // its screen again.
        LoginManager.getInstance().logOut();
        // Tests that want the direct share set this to false themselves.
        ShareDialog.canShowLinks = true;
        activity = LuaSide.startApp();
        // Drops the callbacks that an earlier test left pending, and the two screens that this starts.
        FacebookBridge.login(0);
        FacebookBridge.share(0, "", "");
        LuaSide.screen(activity);
        LuaSide.screen(activity);
        // Throws away everything logged so far.
        LuaSide.received();
    }

    /**
     * Logs in through the screen, checking that only email is requested, and answers with token t1
     * for user u1 and the given permissions; with no expires extra, the login stub gives the token
     * no expiry.
     */
    private void logIn(int callbackId, String... permissions) {
        FacebookBridge.login(callbackId);
        ShadowActivity.IntentForResult screen = LuaSide.screen(activity);
        assertEquals(Collections.singletonList("email"), screen.intent.getStringArrayListExtra("permissions"));
        LuaSide.answer(activity, screen, Activity.RESULT_OK, new Intent().putExtra("token", "t1").putExtra("userId", "u1")
                .putStringArrayListExtra("permissions", new ArrayList<>(Arrays.asList(permissions))));
    }

    /**
     * Answers the next share screen and returns the first thing Lua got, the call before its
     * release.
     */
    private String answerShare(int resultCode, Intent data) {
        LuaSide.answer(activity, LuaSide.screen(activity), resultCode, data);
        return LuaSide.received().get(0);
    }

    @Test
    public void loginAnswersTokenThenUsesCurrentToken() {
        logIn(3);
        assertEquals(Arrays.asList("call 3 {\"result\":0,\"token\":\"t1\",\"userId\":\"u1\"}", "release 3"), LuaSide.received());
        // A token is now current and active, so the bridge answers at once without a screen.
        FacebookBridge.login(4);
        assertNull(LuaSide.screen(activity));
        assertEquals("call 4 {\"result\":0,\"token\":\"t1\",\"userId\":\"u1\"}", LuaSide.received().get(0));

        // Date(0) is long past, so the token is expired and the bridge starts the login screen
        // again instead of answering.
        AccessToken.setCurrentAccessToken(new AccessToken("t0", "u1", null, new Date(0)));
        FacebookBridge.login(5);
        assertEquals("com.facebook.LOGIN", LuaSide.screen(activity).intent.getAction());
        // Nothing reaches Lua until that screen is answered.
        assertEquals(Collections.emptyList(), LuaSide.received());
    }

    @Test
    public void loginCancelErrorAndReplacedCallback() {
        FacebookBridge.login(5);
        // RESULT_CANCELED becomes onCancel in the callback manager stub, answered to Lua as result
        // 1.
        LuaSide.answer(activity, LuaSide.screen(activity), Activity.RESULT_CANCELED, null);
        assertEquals("call 5 {\"result\":1}", LuaSide.received().get(0));

        FacebookBridge.login(6);
        // An error extra under RESULT_OK becomes onError, answered as result 2 with the message.
        LuaSide.answer(activity, LuaSide.screen(activity), Activity.RESULT_OK, new Intent().putExtra("error", "denied"));
        assertEquals("call 6 {\"result\":2,\"error\":\"denied\"}", LuaSide.received().get(0));

        FacebookBridge.login(7);
        // A second login before the first is answered releases the pending id 7 without calling
        // it.
        FacebookBridge.login(8);
        assertEquals(Collections.singletonList("release 7"), LuaSide.received());
    }

    @Test
    public void logOutMakesLoginShowTheScreenAgain() {
        logIn(9);
        // Logging out clears the current token, so the next login needs the screen.
        FacebookBridge.logOut();
        FacebookBridge.login(10);
        assertEquals("com.facebook.LOGIN", LuaSide.screen(activity).intent.getAction());
    }

    @Test
    public void shareDialogShowsLinkAndAnswers() {
        // The dialog screen carries the quote and the link as url.
        FacebookBridge.share(11, "Play with me", "https://example.org/game");
        ShadowActivity.IntentForResult screen = LuaSide.screen(activity);
        assertEquals("Play with me", screen.intent.getStringExtra("quote"));
        assertEquals("https://example.org/game", screen.intent.getParcelableExtra("url").toString());
        LuaSide.answer(activity, screen, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("call 11 {\"result\":0}", "release 11"), LuaSide.received());

        FacebookBridge.share(12, "", "");
        screen = LuaSide.screen(activity);
        assertNull(screen.intent.getStringExtra("quote"));
        LuaSide.answer(activity, screen, Activity.RESULT_CANCELED, null);
        assertEquals("call 12 {\"result\":1}", LuaSide.received().get(0));
        FacebookBridge.share(14, "t", "https://example.org");
        assertEquals("call 14 {\"result\":2,\"error\":\"offline\"}", answerShare(Activity.RESULT_OK, new Intent().putExtra("error", "offline")));
    }

    @Test
    public void shareWithoutDialogNeedsProfileAndPublishPermission() {
        ShareDialog.canShowLinks = false;
        activity = LuaSide.startApp();
        LuaSide.received();
        // While logged out, the direct share is refused and Lua gets noPermission.
        FacebookBridge.share(15, "t", "https://example.org");
        assertEquals("call 15 {\"result\":2,\"error\":\"noPermission\"}", LuaSide.received().get(0));

        logIn(16, "email");
        LuaSide.received();
        // Logged in with only email, the share is still refused.
        FacebookBridge.share(17, "t", "https://example.org");
        assertEquals("call 17 {\"result\":2,\"error\":\"noPermission\"}", LuaSide.received().get(0));

        FacebookBridge.logOut();
        // Logging out first makes logIn show the screen again, this time granting publish_actions.
        logIn(18, "email", "publish_actions");
        LuaSide.received();
        FacebookBridge.share(19, "t", "https://example.org");
        // The direct share posts at once, so no screen is started.
        assertNull(LuaSide.screen(activity));
        assertEquals("call 19 {\"result\":0}", LuaSide.received().get(0));
    }

    @Test
    public void customEventsGoWithTheirValueAndParameters() {
        // Parameters come from the JSON object's top-level keys and are logged sorted by key, so
        // mode comes before stage; empty JSON adds none.
        FacebookBridge.logEvent("open");
        FacebookBridge.logEvent("win", "{\"stage\":3,\"mode\":\"hard\"}");
        FacebookBridge.logEvent("lose", "");
        FacebookBridge.logEvent("spend", 2.5);
        FacebookBridge.logEvent("buy", 4.0, "{\"item\":\"sword\"}");
        FacebookBridge.logEvent("buy", 1.0, "");
        assertEquals(Arrays.asList("open", "win mode=hard stage=3", "lose", "spend value=2.5", "buy value=4.0 item=sword", "buy value=1.0"),
                LuaSide.logged("AppEventsLogger"));
    }

    @Test
    public void standardEventsGoUnderTheirNames() {
        // The flag becomes fb_success 1 for true and 0 for false.
        FacebookBridge.logTutorialCompletion("intro", "t1", true);
        FacebookBridge.logTutorialCompletion("intro", "t1", false);
        FacebookBridge.logCompleteRegistration("google");
        FacebookBridge.logPurchase(2.5f);
        FacebookBridge.logLevelAchieved("12");
        assertEquals(Arrays.asList(
                "fb_mobile_tutorial_completion fb_content=intro fb_content_id=t1 fb_success=1",
                "fb_mobile_tutorial_completion fb_content=intro fb_content_id=t1 fb_success=0",
                "fb_mobile_complete_registration fb_registration_method=google",
                "fb_mobile_purchase value=2.5 fb_currency=INR",
                "fb_mobile_level_achieved fb_level=12"), LuaSide.logged("AppEventsLogger"));
    }
}
