/*
 * Stand-in for Unity Ads' banners (see com.unity3d.ads.UnityAds): no ad server; a loaded banner is
 * a plain placeholder view, handed to the banner listener on the main thread.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class UnityBanners {
    private static IUnityBannerListener bannerListener;

    public static void setBannerListener(IUnityBannerListener listener) {
        bannerListener = listener;
    }

    public static void loadBanner(final Activity activity, final String placementId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView banner = new TextView(activity);
                banner.setText("Ad");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.BLACK);
                banner.setBackgroundColor(Color.LTGRAY);
                float density = activity.getResources().getDisplayMetrics().density;
                banner.setMinWidth((int) (320 * density));
                banner.setMinHeight((int) (50 * density));
                if (bannerListener != null) {
                    bannerListener.onUnityBannerLoaded(placementId, banner);
                }
            }
        });
    }
}
