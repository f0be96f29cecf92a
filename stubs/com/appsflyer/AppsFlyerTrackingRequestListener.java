// Stand-in for AppsFlyer's listener of a tracked event.
package com.appsflyer;

public interface AppsFlyerTrackingRequestListener {

    void onTrackingRequestSuccess();

    void onTrackingRequestFailure(String error);
}
