package com.example.dildar.myapplication.Files;

import com.android.volley.VolleyError;

/**
 * Receives the outcome of a CallService request.
 */
public interface VolleyMethods {
    void onResponse(Object response);

    void onErrorResponse(VolleyError error);
}
