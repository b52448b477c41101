/*
 * Row holder that walks the row's view tree depth first once, when it is created. It records each
 * tagged ImageView under the string form of its tag, so binding code can reach the images by tag
 * instead of by id.
 */
package com.example.dildar.myapplication.Files;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.HashMap;

/**
 * A row of RecyclerAdapterWithInterface: the row's view and its ImageViews keyed by their tag.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    public View view;
    public HashMap<String, ImageView> vhImageViews = new HashMap<>();

    public ViewHolder(View view) {
        super(view);
        this.view = view;
        collectImageViews(view);
    }

    private void collectImageViews(View child) {
        // A tagged ImageView ends the walk on its branch and an untagged one is skipped; when two
        // share a tag, the one found later replaces the earlier one.
        if (child instanceof ImageView && child.getTag() != null) {
            vhImageViews.put(child.getTag().toString(), (ImageView) child);
        } else if (child instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) child;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectImageViews(group.getChildAt(i));
            }
        }
    }
}
