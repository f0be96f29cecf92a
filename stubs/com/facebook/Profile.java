// Stand-in for the Facebook SDK's profile of the logged-in user: a login makes one current, and
// logging out clears it.
package com.facebook;

public final class Profile {

    private static Profile current;

    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        current = profile;
    }
}
