package com.example.dildar.myapplication.Files;

/**
 * Work for DoBackground: inBackground runs off the main thread, onFinish gets its result on the
 * main thread.
 */
public interface Mydelegate {
    Object inBackground();

    void onFinish(Object output);
}
