// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the sign-in screen's result carries
// the chosen account's "idToken", and that account stays signed in until signOut or revokeAccess.
// A result without one is a cancelled sign-in.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {

    static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.hasExtra("idToken")) {
            return new Task<>(null, new ApiException("12501: sign-in cancelled"));
        }
        signedInAccount = new GoogleSignInAccount(data.getStringExtra("idToken"));
        return new Task<>(signedInAccount, null);
    }
}
