/*
 * Home fragment that fills its two buttons through initAnnotation when its view is created. It
 * turns MainActivity's app bar, top layout, ad view and toolbar back on, titles the toolbar with
 * the app name, and adds a menu icon that opens the drawer. Each button only sets the activity's
 * interstitialType and calls showInterstitial.
 */
package com.example.dildar.myapplication.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.dildar.myapplication.Files.ViewById;
import com.example.dildar.myapplication.ParentFragment;
import com.example.dildar.myapplication.activity.MainActivity;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * The home screen: shows the bars that MainActivity hides during the splash, titled with the app
 * name, and opens All icons (code 3) and Icon request (code 5) through showInterstitial.
 */
public class HomeFragment extends ParentFragment {
    /**
     * initAnnotation looks up ids by field name, so these names must match view ids in
     * fragment_home. If a name has no matching id, the field stays null and the listener setup
     * below throws.
     */
    @ViewById
    public Button allIconsButton;
    @ViewById
    public Button requestButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mFragView must be set before initAnnotation, because that method searches it for the
        // annotated views.
        mFragView = inflater.inflate(R.layout.fragment_home, container, false);
        initAnnotation(this);
        // The cast ties this fragment to MainActivity as its host; under any other activity it
        // throws.
        final MainActivity activity = (MainActivity) getActivity();
        activity.app_bar.setVisibility(View.VISIBLE);
        activity.topLayout.setVisibility(View.VISIBLE);
        activity.adMobView.setVisibility(View.VISIBLE);
        activity.toolbar.setVisibility(View.VISIBLE);
        activity.toolbarTitle.setText(MainActivity.appName);
        activity.toolbar.setNavigationIcon(R.drawable.ic_menu);
        activity.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.drawer.openDrawer(Gravity.START);
            }
        });
        allIconsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.interstitialType = 3;
                activity.showInterstitial();
            }
        });
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.interstitialType = 5;
                activity.showInterstitial();
            }
        });
        return mFragView;
    }
}
