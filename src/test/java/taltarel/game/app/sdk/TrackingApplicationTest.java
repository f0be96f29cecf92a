/*
 * Checks TrackingApplication's use of the AppsFlyer stub: tracking starts with the dev key when
 * the application is created, and conversion data reaches the Lua global global_af_convertion_data
 * once the activity is up, or reaches it as {} when conversion fails. Events carry their JSON keys
 * as values.
 */
package taltarel.game.app.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingApplicationTest {

    @Test
    public void appStartSendsConversionDataToLuaOnceActivityIsUp() throws Exception {
        // The application is created before this test runs, so tracking has already started and
        // logged before any activity exists.
        assertEquals(Collections.singletonList("startTracking appsflyer-dev-key"), LuaSide.logged("AppsFlyer"));
        LuaSide.startApp();
        List<String> received = LuaSide.received();
        assertEquals(1, received.size());
        // The call is logged as the Lua name followed by the JSON text, so cutting off the prefix
        // leaves parseable JSON.
        JSONObject data = new JSONObject(received.get(0).substring("call global_af_convertion_data ".length()));
        assertEquals("Organic", data.getString("af_status"));
        assertTrue(data.getBoolean("is_first_launch"));
    }

    @Test
    public void conversionFailureSendsEmptyObject() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the stub fails the conversion, and the application answers Lua
        // with an empty object.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LuaSide.startApp();
        assertEquals(Collections.singletonList("call global_af_convertion_data {}"), LuaSide.received());
    }

    @Test
    public void trackEventSendsEveryTopLevelKey() throws Exception {
        LuaSide.startApp();
        LuaSide.received();
        // A nested object is passed on as its JSON text and JSON null prints as null; the stub
        // logs keys in sorted order, and empty or null JSON gives an empty map.
        TrackingApplication.trackEvent("af_purchase", "{\"revenue\":3,\"item\":{\"id\":\"sword\"},\"coupon\":null}");
        TrackingApplication.trackEvent("af_open", "");
        TrackingApplication.trackEvent("af_open", null);
        assertEquals(Arrays.asList("af_purchase {coupon=null, item={\"id\":\"sword\"}, revenue=3}", "af_open {}", "af_open {}"),
                LuaSide.logged("AppsFlyer"));
    }

    @Test
    public void trackLoginEventSendsMidAsNumber() {
        LuaSide.startApp();
        LuaSide.received();
        TrackingApplication.trackLoginEvent(42f);
        assertEquals(Collections.singletonList("af_login {mid=42.0}"), LuaSide.logged("AppsFlyer"));
    }

    @Test
    public void installIdIsKept() {
        LuaSide.startApp();
        String uid = TrackingApplication.getAppsFlyerUid();
        assertFalse(uid.isEmpty());
        assertEquals(uid, TrackingApplication.getAppsFlyerUid());
    }
}
