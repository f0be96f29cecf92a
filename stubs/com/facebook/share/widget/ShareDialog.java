// Stand-in for the Facebook SDK's share dialog (a sharing service, not rebuilt): it starts the
// dialog for a result with the link's "quote" and "url"; RESULT_OK is a finished share.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

    public static final int REQUEST_CODE = 64207;

    /** Whether the device can show the dialog: the service says yes for a link. Only a test sets it. */
    public static boolean canShowLinks = true;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return canShowLinks && contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        // Returned data is ignored here; the SDK's result carries a post id.
        callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent("com.facebook.SHARE")
                .putExtra("quote", content.getQuote())
                .putExtra("url", content.getContentUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
