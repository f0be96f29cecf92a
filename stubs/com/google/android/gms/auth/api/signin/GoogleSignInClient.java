// Stand-in for Google Sign-In's client: its sign-in intent names the server client id that the
// ID token is for, and the silent sign-in answers with the account still signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .putExtra("serverClientId", options.serverClientId);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        if (GoogleSignIn.signedInAccount == null) {
            return new Task<>(null, new ApiException("4: sign-in required"));
        }
        return new Task<>(GoogleSignIn.signedInAccount, null);
    }

    public Task<Void> signOut() {
        GoogleSignIn.signedInAccount = null;
        return new Task<>(null, null);
    }

    /**
     * Only signs out here; the real one also revokes granted access.
     */
    public Task<Void> revokeAccess() {
        return signOut();
    }
}
