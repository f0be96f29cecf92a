/*
 * Brings up the game's Cocos2d-x activity, records it for the SDK bridges and calls init on the
 * Facebook and Google sign-in helpers, then routes each screen result to them.
 */
package taltarel.jkjfekjjs.wadaxiwa;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

import taltarel.game.app.sdk.FacebookBridge;
import taltarel.game.app.sdk.GoogleSignInHelper;
import taltarel.game.app.sdk.TrackingApplication;

public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LuaCallbackBridge posts every answer through this field's runOnGLThread, so it must be
        // set before any callback to Lua is made.
        TrackingApplication.activity = this;
        FacebookBridge.getInstance().init(this);
        GoogleSignInHelper.getInstance().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookBridge.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GoogleSignInHelper.signInRequestCode) {
            GoogleSignInHelper.getInstance().onGetToken(data);
        }
    }
}
