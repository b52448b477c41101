/*
 * Stand-in for the Gson copy bundled in the AWS SDK under com.amazonaws.com.google.gson, which no
 * registry here serves: it hands on to Google's Gson.
 */
package com.amazonaws.com.google.gson;

import java.lang.reflect.Type;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
