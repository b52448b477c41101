/*
 * Lists "Recent Wallpapers" as a paged thumbnail grid taken from the activity's
 * listDataForWallpapers3. onCreateView builds the view only once, loading page 0 at once when
 * fullData has arrived or else showing a retry card that loads it on tap. selectWallpapers appends
 * the next slice to listData, building the adapter and scroll listener through FillList on page 0
 * and only notifying the adapter afterwards. The scroll listener and selectWallpapers cooperate
 * through pageNo, isEndData and isLoaded.
 */
package com.example.dildar.myapplication.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.dildar.myapplication.Files.FillAdapter;
import com.example.dildar.myapplication.Files.RecyclerAdapterWithInterface;
import com.example.dildar.myapplication.Files.ViewHolder;
import com.example.dildar.myapplication.Files.ViewById;
import com.example.dildar.myapplication.ParentFragment;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.activity.ParentActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONObject;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

public class FragmentWallpapersList3 extends ParentFragment {
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public ProgressBar sideProgress;


    /**
     * Backing list of the adapter; it only grows, one page per load.
     */
    public ArrayList<JSONObject> listData = new ArrayList<>();

    int widthPic = 0;
    int heightPic = 0;
    int pageNo = 0;
    int pageSize = 10;
    int startIndex = 0;
    int endIndex = 0;
    /**
     * True after a short page, after which the scroll listener no longer requests pages.
     */
    boolean isEndData = false;
    /**
     * Guards against overlapping loads: cleared when a load is scheduled and set again when
     * selectWallpapers runs.
     */
    boolean isLoaded = true;


    @ViewById
    public RelativeLayout centerProgressCard;
    @ViewById
    public LinearLayout centerProgressCard2;
    public RecyclerAdapterWithInterface adapter;
    @ViewById
    public AppCompatTextView tvEmpty;

    /**
     * Lets the first onCreateView inflate and load, while later calls reuse mFragView and its
     * rows.
     */
    boolean viewCreated = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (viewCreated) {
            mFragView = inflater.inflate(R.layout.splash1, container, false);
            // The annotated view fields are filled from mFragView here, so this must run after
            // inflate and before any of them is used.
            initAnnotation(this);
            setHasOptionsMenu(true);
            widthPic = ParentActivity.dpToPx(100);
            heightPic = ParentActivity.dpToPx(100);
            tvEmpty.setVisibility(View.GONE);
            tvEmpty.setText(((MainActivity)getActivity()).mobileText);
            listData = new ArrayList<>();
            pageSize = ((MainActivity)getActivity()).pageSize;
            // Once fullData is non-empty, a tap swaps the retry card for the center spinner and
            // loads page 0; otherwise nothing changes.
            centerProgressCard2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (((MainActivity)getActivity()).fullData.size() == 0) {
                        centerProgressCard.setVisibility(View.GONE);
                        centerProgressCard2.setVisibility(View.VISIBLE);
                    }
                    else {
                        centerProgressCard.setVisibility(View.VISIBLE);
                        centerProgressCard2.setVisibility(View.GONE);
                        // Read again: it was still 0 if the data had not arrived at creation.
                        pageSize = ((MainActivity)getActivity()).pageSize;
                        selectWallpapers();
                    }
                }
            });
            pageNo = 0;
            // When the activity has no data yet, the retry card replaces the spinner and no page
            // is loaded.
            if (((MainActivity)getActivity()).fullData.size() == 0) {
                centerProgressCard.setVisibility(View.GONE);
                centerProgressCard2.setVisibility(View.VISIBLE);
            }
            else {
                selectWallpapers();
            }
            viewCreated = false;
        }


        ((MainActivity) getActivity()).toolbar.setNavigationIcon(R.drawable.ic_menu);
        ((MainActivity) getActivity()).toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).drawer.openDrawer(Gravity.START);
            }
        });
        ((MainActivity) getActivity()).toolbar.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).toolbarTitle.setText("Recent Wallpapers");


        // The toolbar icon, drawer listener and fixed title above are reapplied each time, even
        // when the view is reused.
        return mFragView;
    }

    /**
     * Copies page pageNo of listDataForWallpapers3 into listData. For pageSize 10 and 8
     * wallpapers, page 0 gives startIndex 0 and endIndex 10, clamped to 8; eight rows are added
     * and isEndData is set because 8 < 10.
     */
    public void selectWallpapers() {
        // Re-enables the scroll trigger and hides the side spinner shown while this load was
        // pending.
        isLoaded = true;
        sideProgress.setVisibility(View.GONE);
        centerProgressCard.setVisibility(View.GONE);
        startIndex = pageNo * pageSize;
        endIndex = (pageNo * pageSize) + pageSize;
        if (endIndex > ((MainActivity)getActivity()).listDataForWallpapers3.size()){
            endIndex = ((MainActivity)getActivity()).listDataForWallpapers3.size();
        }

        for (int i = startIndex; i<  endIndex; i++){
            listData.add(((MainActivity)getActivity()).listDataForWallpapers3.get(i));
        }
        if (endIndex - startIndex < pageSize){
            isEndData =true;
        }
        // Only page 0 builds the adapter; every later page is appended to the same listData and
        // the existing adapter is refreshed.
        if (pageNo == 0) {
            FillList();
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sets up the binder for each row, a vertical GridLayoutManager with the activity's gridSize
     * columns, and the listener that pages on scroll.
     */
    public void FillList() {
        adapter = new RecyclerAdapterWithInterface(getActivity(), listData, R.layout.custom_wallpapers, new FillAdapter() {

            @Override
            public void setonBindRecyclerView(final RecyclerView.ViewHolder holder, final int position) {
                final ViewHolder viewHolder = (ViewHolder) holder;

                try {
                    final JSONObject obj = listData.get(position);

                    // URLs of 10 characters or fewer are skipped; other URLs have spaces turned
                    // into '+' and are loaded by Picasso, resized to widthPic on both sides.
                    if (obj.optString("url") != null && obj.optString("url").length() > 10) {
                        String imageUrl = obj.optString("url");
                        imageUrl = imageUrl.replace(" ", "+");
                        Picasso.with(getActivity()).load(imageUrl).resize(widthPic, widthPic).into(viewHolder.vhImageViews.get(getString(R.string.ivLabel)));
                    }
                    // On tap the activity receives the URL, the row position and interstitialType
                    // 1, then showInterstitial is called.
                    viewHolder.view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (obj.optString("url") != null && obj.optString("url").length() > 10) {
                                ((MainActivity) getActivity()).selectedWallpaper = obj.optString("url");
                                ((MainActivity) getActivity()).position = position;
                                ((MainActivity) getActivity()).interstitialType = 1;
                                ((MainActivity) getActivity()).showInterstitial();
                            }
                        }
                    });
                } catch (Exception e) {
                    // Binding errors are printed and swallowed so one bad row doesn't stop the
                    // list.
                    e.printStackTrace();
                }
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),((MainActivity)getActivity()).gridSize);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Triggers when the last loaded row is on screen, the end hasn't been reached and
                // no load is pending, for example 10 rows with position 9 visible.
                if (listData.size() == (layoutManager.findLastVisibleItemPosition() + 1) && !isEndData && isLoaded) {
                    isLoaded = false;
                    sideProgress.setVisibility(View.VISIBLE);
                    layoutManager.scrollToPosition(listData.size() - 1);
                    pageNo = pageNo + 1;

                    // The page is loaded after a 500 ms delay on the main thread, and skipped if
                    // the fragment no longer has an activity.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                selectWallpapers();
                            }
                        }
                    }, 500);
                }
            }
        });
    }
}
