package taltarel.game.app.sdk;

import com.google.gson.JsonObject;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * Hands a JSON answer to the Lua function with the given id on the GL thread, then releases that
 * function, since each id is answered once. Zero means no function is pending.
 */
public class LuaCallbackBridge {

    public static void callbackLuaFunc(final int callbackId, JsonObject jsonObject) {
        if (callbackId == 0) {
            return;
        }
        // The JSON text is taken now, so changes made to jsonObject after this call never reach
        // Lua.
        final String json = jsonObject.toString();
        // Needs TrackingApplication.activity, which AppActivity.onCreate sets.
        TrackingApplication.activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(callbackId, json);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(callbackId);
            }
        });
    }
}
