package com.example.dildar.myapplication.Files;

import android.support.v7.widget.RecyclerView;

/**
 * Binds one row of a RecyclerAdapterWithInterface.
 */
public interface FillAdapter {
    void setonBindRecyclerView(RecyclerView.ViewHolder holder, int position);
}
