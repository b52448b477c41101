package com.example.dildar.myapplication.fragment;

import com.example.dildar.myapplication.activity.MainActivity;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The first wallpaper list: the paged grid of FragmentWallpapersList2, reading
 * MainActivity.listDataForWallpapers (the entries whose type is the app name).
 */
public class FragmentWallpapersList extends FragmentWallpapersList2 {
    @Override
    ArrayList<JSONObject> wallpapers() {
        return ((MainActivity) getActivity()).listDataForWallpapers;
    }

    @Override
    String title() {
        return "Wallpapers";
    }
}
