/*
 * Checks that Robolectric builds the app from its manifest with TrackingApplication as the
 * application, that starting AppActivity publishes it, and that an answer reaches Lua as a call
 * followed by a release.
 */
package taltarel.game.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void appStartsFromManifestAndAnswersReachLuaThenRelease() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof TrackingApplication);
        AppActivity activity = LuaSide.startApp();
        assertSame(activity, TrackingApplication.activity);
        // Discards the messages from app start.
        LuaSide.received();

        JsonObject answer = new JsonObject();
        answer.addProperty("result", 0);
        LuaCallbackBridge.callbackLuaFunc(7, answer);
        // Id 0 means nothing is pending, so this adds no entry.
        LuaCallbackBridge.callbackLuaFunc(0, answer);
        assertEquals(Arrays.asList("call 7 {\"result\":0}", "release 7"), LuaSide.received());
    }
}
