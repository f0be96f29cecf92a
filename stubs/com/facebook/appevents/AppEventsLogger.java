// Stand-in for the Facebook SDK's app events (an analytics service, not rebuilt): each event is
// logged under the tag AppEventsLogger as its name, its value and its parameters in key order.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        report(eventName, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        report(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        report(eventName, valueToSum, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        report(eventName, valueToSum, parameters);
    }

    public void logPurchase(BigDecimal purchaseAmount, Currency currency) {
        Bundle parameters = new Bundle();
        parameters.putString("fb_currency", currency.getCurrencyCode());
        report("fb_mobile_purchase", purchaseAmount.doubleValue(), parameters);
    }

    /**
     * The real SDK queues events and sends them to Facebook; this stub only writes one log line
     * for each event.
     */
    private void report(String eventName, Double valueToSum, Bundle parameters) {
        StringBuilder text = new StringBuilder(eventName);
        if (valueToSum != null) {
            text.append(" value=").append(valueToSum);
        }
        if (parameters != null) {
            for (String key : new TreeSet<>(parameters.keySet())) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
