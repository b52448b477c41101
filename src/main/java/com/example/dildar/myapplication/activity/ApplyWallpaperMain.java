/*
 * Loads the chosen wallpaper URL into an ImageView with Picasso. On Apply, it passes the bitmap
 * that view already holds to WallpaperManager, so the image shown is the one applied, with no
 * second download.
 */
package com.example.dildar.myapplication.activity;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.IOException;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * Shows MainActivity.selectedWallpaper and sets it as the device wallpaper on Apply.
 */
public class ApplyWallpaperMain extends AppCompatActivity {
    ImageView wallpaperImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_wallpaper);
        // Kept in a field because applyWallpaper takes the loaded drawable from it.
        wallpaperImage = findViewById(R.id.wallpaperImage);
        // Spaces become '+', as in the wallpaper lists.
        Picasso.with(this).load(MainActivity.selectedWallpaper.replace(" ", "+")).into(wallpaperImage);
        findViewById(R.id.applyButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
            }
        });
    }

    void applyWallpaper() {
        // No placeholder is set, so until Picasso delivers the image the view holds no
        // BitmapDrawable and this check stops an early Apply; a load that fails stays on this path
        // too.
        if (!(wallpaperImage.getDrawable() instanceof BitmapDrawable)) {
            Toast.makeText(this, "The wallpaper is still loading", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // setBitmap declares IOException; the catch turns that into a toast.
            WallpaperManager.getInstance(this)
                    .setBitmap(((BitmapDrawable) wallpaperImage.getDrawable()).getBitmap());
            Toast.makeText(this, "Wallpaper applied", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(this, "Could not apply the wallpaper", Toast.LENGTH_SHORT).show();
        }
    }
}
