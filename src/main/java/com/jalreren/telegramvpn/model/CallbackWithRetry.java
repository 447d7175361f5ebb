/*
 * Base Retrofit callback that resends a failed call with itself as the callback; subclasses supply
 * onResponse.
 */
package com.jalreren.telegramvpn.model;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;

public abstract class CallbackWithRetry<T> implements Callback<T> {

    private static final String TAG = CallbackWithRetry.class.getSimpleName();
    private static final int TOTAL_RETRIES = 3;
    private int retryCount = 0;

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.e(TAG, "mmmmmmmmmmmmmmmmmmmmm" +t.getLocalizedMessage());
        // Post-increment allows retries at counts 0, 1 and 2, so three retries follow the first
        // failure and the fourth failure is only logged.
        if (retryCount++ < TOTAL_RETRIES) {
            Log.e(TAG, "Retrying... (" + retryCount + " out of " + TOTAL_RETRIES + ")");
            retry(call);
        }
    }

    private void retry(Call<T> call) {
        // A clone is needed because a Retrofit Call runs only once; passing this keeps a single
        // shared retry counter.
        call.clone().enqueue(this);
    }

}
