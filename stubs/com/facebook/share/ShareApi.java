// Stand-in for the Facebook SDK's direct share (a sharing service, not rebuilt): it posts the link
// for the current user at once, as a post whose id is the user's, and refuses without an active
// token holding publish_actions. Each post is logged under the tag ShareApi.
package com.facebook.share;

import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;

public final class ShareApi {

    public static void share(ShareLinkContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!AccessToken.isCurrentAccessTokenActive() || !accessToken.getPermissions().contains("publish_actions")) {
            callback.onError(new FacebookException("publish_actions not granted"));
            return;
        }
        String postId = accessToken.getUserId() + "_" + System.currentTimeMillis();
        Log.i("ShareApi", postId + " " + content.getQuote() + " " + content.getContentUrl());
        callback.onSuccess(new Sharer.Result());
    }
}
