// Stand-in for Google Play services' task: it is complete when made, with a result or an error,
// and its listeners run on the UI thread.
package com.google.android.gms.tasks;

import android.app.Activity;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception == null) {
            return result;
        }
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        // The real task throws RuntimeExecutionException here instead.
        throw new IllegalStateException(exception);
    }

    public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
        activity.runOnUiThread(() -> listener.onComplete(this));
        return this;
    }
}
