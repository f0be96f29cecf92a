/*
 * Drives GoogleSignInHelper through its sign-in screen, whose result AppActivity passes to the
 * helper under signInRequestCode; Lua gets result 0 with the ID token, or result 1. Sign-out and
 * revoke are checked by whether a later refresh still finds a signed-in account.
 */
package taltarel.game.app.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;
import taltarel.jkjfekjjs.wadaxiwa.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInHelperTest {

    private AppActivity activity;

    /**
     * Starts every test signed out and with Lua's log empty.
     */
    @Before
    public void startSignedOut() {
        activity = LuaSide.startApp();
        GoogleSignInHelper.signOut();
        LuaSide.received();
    }

    /**
     * A null idToken answers the screen as cancelled, any other value returns that token; the
     * screen must carry the server client id from resources.
     */
    private void signIn(int callbackId, String idToken) {
        GoogleSignInHelper.signIn(callbackId);
        ShadowActivity.IntentForResult screen = LuaSide.screen(activity);
        assertEquals(GoogleSignInHelper.signInRequestCode, screen.requestCode);
        assertEquals(activity.getString(R.string.server_client_id), screen.intent.getStringExtra("serverClientId"));
        if (idToken == null) {
            LuaSide.answer(activity, screen, Activity.RESULT_CANCELED, null);
        } else {
            LuaSide.answer(activity, screen, Activity.RESULT_OK, new Intent().putExtra("idToken", idToken));
        }
    }

    private void refresh(int callbackId) {
        // refreshIdToken takes no id, so the test sets the pending one directly.
        GoogleSignInHelper.pendingCallbackId = callbackId;
        GoogleSignInHelper.refreshIdToken();
    }

    @Test
    public void signInAnswersTokenOrCancel() {
        signIn(21, "g1");
        assertEquals(Arrays.asList("call 21 {\"result\":0,\"token\":\"g1\"}", "release 21"), LuaSide.received());
        signIn(22, null);
        assertEquals(Arrays.asList("call 22 {\"result\":1}", "release 22"), LuaSide.received());
    }

    @Test
    public void refreshIdTokenAnswersSignedInAccountOrNone() {
        // Nobody is signed in, so refresh answers result 1.
        refresh(23);
        assertEquals("call 23 {\"result\":1}", LuaSide.received().get(0));
        signIn(24, "g2");
        LuaSide.received();
        refresh(25);
        assertEquals("call 25 {\"result\":0,\"token\":\"g2\"}", LuaSide.received().get(0));
    }

    @Test
    public void signOutAndRevokeAccessEndTheSignIn() {
        signIn(26, "g3");
        GoogleSignInHelper.signOut();
        LuaSide.received();
        refresh(27);
        assertEquals("call 27 {\"result\":1}", LuaSide.received().get(0));

        signIn(28, "g4");
        // Revoking access ends the sign-in just as signing out does.
        GoogleSignInHelper.revokeAccess();
        LuaSide.received();
        refresh(29);
        assertEquals("call 29 {\"result\":1}", LuaSide.received().get(0));
    }
}
