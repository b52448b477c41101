/*
 * Adapter that inflates one layout for every row and leaves all binding to a FillAdapter callback.
 * It wraps each row in this package's ViewHolder, so the callback can cast the holder and reach
 * the row's ImageViews by tag. The list is kept by reference, so getItemCount reports its current
 * size.
 */
package com.example.dildar.myapplication.Files;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the given list with one inflated layout per row; FillAdapter binds each row.
 */
public class RecyclerAdapterWithInterface extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final ArrayList<JSONObject> list;
    private final int layout;
    private final FillAdapter fillAdapter;

    public RecyclerAdapterWithInterface(Context context, ArrayList<JSONObject> list, int layout,
                                        FillAdapter fillAdapter) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.fillAdapter = fillAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the layout's own size parameters apply, and attachToRoot is
        // false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position goes through unchanged, so the callback must index the same list that
        // getItemCount counts.
        fillAdapter.setonBindRecyclerView(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
