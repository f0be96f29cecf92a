package taltarel.game.app.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import taltarel.jkjfekjjs.wadaxiwa.AppActivity;

/** The Lua side of the tests: starts the app's activity, reads what the engine stand-in received, and answers screens. */
final class LuaSide {

    static AppActivity startApp() {
        // setup runs create, start and resume, so resume-time work has run before this returns.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** What the given tag logged since the last read. */
    static List<String> logged(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        // This clears every tag's log, so reading one tag discards what others logged.
        ShadowLog.clear();
        return messages;
    }

    /** What Lua received since the last read. */
    static List<String> received() {
        return logged("Cocos2dxLuaJavaBridge");
    }

    /** The screen last started for a result, which the next answer goes back to. */
    static ShadowActivity.IntentForResult screen(Activity activity) {
        // Null when no screen was started since the last call; each call takes one.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    static void answer(Activity activity, ShadowActivity.IntentForResult screen, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(screen.intent, resultCode, data);
    }
}
