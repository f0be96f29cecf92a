// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt): the login screen's
// result makes it current, and logging out clears it.
package com.facebook;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Set<String> permissions;
    private final Date expires;

    public AccessToken(String token, String userId, Collection<String> permissions, Date expires) {
        this.token = token;
        this.userId = userId;
        this.permissions = permissions == null ? new HashSet<String>() : new HashSet<>(permissions);
        this.expires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /**
     * Only a static field is set; the real SDK also saves the token to its cache and broadcasts
     * the change.
     */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null && !current.isExpired();
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
