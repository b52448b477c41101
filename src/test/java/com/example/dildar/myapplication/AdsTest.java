/*
 * Ad tests that start on the home screen. One checks which preview clicks go through an
 * interstitial and how many ad records are posted. The other checks that a banner sits in
 * adMobView and stays there through the interstitial calls.
 */
package com.example.dildar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.example.dildar.myapplication.activity.AboutThemeActivity;
import com.example.dildar.myapplication.activity.MainActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppHarness {

    @Test
    public void interstitialsArePacedByStartAndThreshold() {
        MainActivity activity = launchToHome();
        // Sample data: startAdsCount 2, appAdsCount 4.
        boolean[] adShown = {true, true, false, false, true};
        // When an ad is expected, nothing has started right after the click, and
        // AboutThemeActivity starts only once advance(0) runs the main looper. Otherwise it starts
        // at once. Three true entries mean three ad_count records.
        for (boolean shown : adShown) {
            activity.previewLayout.performClick();
            if (shown) {
                assertNull(shadowOf(activity).getNextStartedActivity());
                advance(0);
            }
            assertEquals(AboutThemeActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        waitUntil(() -> recordsWith("\"ad_count\":1") == 3);
    }

    @Test
    public void bannerLandsInAdMobViewAndFacebookInterstitialCalls() {
        MainActivity activity = launchToHome();
        assertEquals(1, activity.adMobView.getChildCount());
        activity.LoadInterstitial();
        activity.requestNewInterstitial();
        assertNotNull(activity.adMobView.getChildAt(0));
    }
}
