package com.example.dildar.myapplication.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.dildar.myapplication.ParentFragment;
import com.example.dildar.myapplication.activity.MainActivity;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * The splash shown while the data loads. If no data has arrived when its wait ends, it opens
 * HomeFragment itself; MainActivity.applyData cancels the wait when data arrives.
 */
public class Splash0 extends ParentFragment {
    private static final int WAIT_MS = 5000;

    public Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragView = inflater.inflate(R.layout.splash0, container, false);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity activity = (MainActivity) getActivity();
                if (activity != null && !activity.isDataArrived) {
                    activity.startFragmentWithoutBackStack(new HomeFragment(), "HomeFragment");
                }
            }
        }, WAIT_MS);
        return mFragView;
    }
}
