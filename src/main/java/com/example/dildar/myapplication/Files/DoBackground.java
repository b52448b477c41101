package com.example.dildar.myapplication.Files;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Runs a Mydelegate's inBackground on a background thread, then hands its result to onFinish on
 * the main thread.
 */
public class DoBackground extends AsyncTask<Void, Void, Object> {
    private final Mydelegate delegate;

    /**
     * The context and the flag are kept for the callers' signature; the only caller passes true
     * and needs nothing from them.
     */
    public DoBackground(Mydelegate delegate, Context context, boolean flag) {
        this.delegate = delegate;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        return delegate.inBackground();
    }

    @Override
    protected void onPostExecute(Object output) {
        delegate.onFinish(output);
    }
}
