/*
 * Fills its two text views from MainActivity's static appName and appBrand, so it shows whatever
 * those fields hold when it is created.
 */
package com.example.dildar.myapplication.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * Preview of the theme: its name, its brand and a preview image.
 */
public class AboutThemeActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the lookups below, because findViewById returns null until
        // it is.
        setContentView(R.layout.activity_about_theme);
        ((TextView) findViewById(R.id.themeName)).setText(MainActivity.appName);
        ((TextView) findViewById(R.id.themeBrand)).setText(MainActivity.appBrand);
    }
}
