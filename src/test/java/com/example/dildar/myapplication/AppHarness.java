package com.example.dildar.myapplication;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.dildar.myapplication.activity.MainActivity;
import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import loopback.RecordServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app the way the README's start does: the loopback server of stubs/ and the sample
 * data, then MainActivity. Tests extend it.
 */
public abstract class AppHarness {
    protected static RecordServer server;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new RecordServer(RecordServer.SAMPLE_PORT, new File("stubs/images"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private int firstRecord;

    @Before
    public void useSampleData() {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/sample-data.json");
        // The ad stand-in keeps its state in statics, which outlive a test: start uninitialised.
        UnityAds.initialize(RuntimeEnvironment.getApplication(), "", false);
        // As on a device without Google Play services, the advertising-ID service (which the
        // Audience Network SDK binds from its own thread) cannot be bound.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        firstRecord = server.records().size();
    }

    /** Destroys the test's activity, as leaving it does, so that its ads listener goes. */
    @After
    public void destroyActivity() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** How many records this test has POSTed that contain the given text. */
    protected int recordsWith(String text) {
        int count = 0;
        for (String record : server.records().subList(firstRecord, server.records().size())) {
            count += record.contains(text) ? 1 : 0;
        }
        return count;
    }

    /** Launches MainActivity and waits until its data has been applied; Home follows 2 s later. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitUntil(() -> activity.isDataArrived);
        return activity;
    }

    /** Launches MainActivity and lets the 2 s switch to Home run. */
    protected MainActivity launchToHome() {
        MainActivity activity = launch();
        advance(2000);
        return activity;
    }

    protected static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper until the condition holds, for work that other threads hand back; the
     * clock moves on 10 ms a round, for their delayed messages.
     */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                advance(10);
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
