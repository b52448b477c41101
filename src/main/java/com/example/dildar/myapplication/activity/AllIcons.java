/*
 * Builds a four-column grid of the drawables listed in a resource array. Each resource id is
 * wrapped in a one-key JSONObject so the shared adapter can hold it. The bind callback reads the
 * id back into the row's ImageView tagged with R.string.ivLabel.
 */
package com.example.dildar.myapplication.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.example.dildar.myapplication.Files.FillAdapter;
import com.example.dildar.myapplication.Files.RecyclerAdapterWithInterface;
import com.example.dildar.myapplication.Files.ViewHolder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * A grid of the theme's icons, the drawables named in R.array.theme_icons.
 */
public class AllIcons extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<JSONObject> icons = new ArrayList<>();
        TypedArray array = getResources().obtainTypedArray(R.array.theme_icons);
        try {
            for (int i = 0; i < array.length(); i++) {
                // For an entry that holds no resource, getResourceId returns its default of 0.
                icons.add(new JSONObject().put("icon", array.getResourceId(i, 0)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The array is recycled only after every id has been copied into the list; it must not be
        // read after recycle.
        array.recycle();
        RecyclerView grid = new RecyclerView(this);
        // Four columns, so for example twelve icons fill three rows.
        grid.setLayoutManager(new GridLayoutManager(this, 4));
        grid.setAdapter(new RecyclerAdapterWithInterface(this, icons, R.layout.custom_wallpapers, new FillAdapter() {
            // The row layout must contain an ImageView tagged with the ivLabel string; otherwise
            // get returns null and binding throws.
            @Override
            public void setonBindRecyclerView(RecyclerView.ViewHolder holder, int position) {
                ((ViewHolder) holder).vhImageViews.get(getString(R.string.ivLabel))
                        .setImageResource(icons.get(position).optInt("icon"));
            }
        }));
        setContentView(grid);
    }
}
