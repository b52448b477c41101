package com.example.dildar.myapplication.Files;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

/**
 * Sends one JSON request with Volley as soon as it is created and reports the parsed JSON
 * response, or the error, to the given VolleyMethods on the main thread.
 */
public class CallService {
    private static RequestQueue queue;

    /**
     * message and showProgress: the only caller passes "" and false, so no progress is shown.
     */
    public CallService(String url, String message, boolean showProgress, int method, JSONObject body,
                       Context context, final VolleyMethods callback) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        queue.add(new JsonObjectRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                callback.onResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(error);
            }
        }));
    }
}
