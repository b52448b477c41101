/*
 * Has no screen of its own: it starts the home-settings intent and closes at once. Where no
 * activity handles that intent, it shows a toast instead.
 */
package com.example.dildar.myapplication.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Opens the system's home-app settings, where the user picks this theme's launcher.
 */
public class ApplyLauncherMain extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No home settings on this device", Toast.LENGTH_SHORT).show();
        }
        // finish runs on both paths, so this activity does not stay behind the settings screen.
        finish();
    }
}
