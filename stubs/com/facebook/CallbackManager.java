// Stand-in for the Facebook SDK's callback manager: it hands the result of a Facebook screen,
// started for a result, to the callback registered for that screen's request code. A result other
// than RESULT_OK is a cancel, and one with an "error" extra an error.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class CallbackManager {

    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public <T> void register(int requestCode, final FacebookCallback<T> callback, final Function<Intent, T> success) {
        handlers.put(requestCode, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else if (data.hasExtra("error")) {
                callback.onError(new FacebookException(data.getStringExtra("error")));
            } else {
                callback.onSuccess(success.apply(data));
            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.accept(resultCode, data);
        return true;
    }
}
