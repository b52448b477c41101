/*
 * Shows a grid of wallpaper thumbnails drawn from a list held by the hosting MainActivity, adding
 * one page at a time as the user reaches the bottom. onCreateView builds the view once, then
 * either loads the first page through selectWallpapers or, while the activity's fullData is empty,
 * shows a tap-to-retry card. selectWallpapers copies the next slice into listData; page 0 builds
 * the adapter and scroll listener in FillList, and later pages only refresh the adapter. pageNo,
 * isEndData and isLoaded are shared between the scroll listener and selectWallpapers.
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

public class FragmentWallpapersList2 extends ParentFragment {
    @ViewById
    public RecyclerView recyclerView;
    @ViewById
    public ProgressBar sideProgress;


    /**
     * The adapter is built over this same list, so after FillList it is only appended to, never
     * replaced.
     */
    public ArrayList<JSONObject> listData = new ArrayList<>();

    int widthPic = 0;
    int heightPic = 0;
    /**
     * Index of the page most recently copied; the scroll listener increments it before
     * selectWallpapers runs.
     */
    int pageNo = 0;
    int pageSize = 10;
    int startIndex = 0;
    int endIndex = 0;
    /**
     * Set once a page comes back shorter than pageSize, which stops further paging.
     */
    boolean isEndData = false;
    /**
     * False while a delayed page load is pending, so repeated scroll events during the 500 ms wait
     * don't queue more loads.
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
     * True until the first onCreateView; later calls skip inflation and return the same mFragView
     * with its loaded rows, only redoing the toolbar.
     */
    boolean viewCreated = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (viewCreated) {
            mFragView = inflater.inflate(R.layout.splash1, container, false);
            // Binds the @ViewById fields from mFragView, so it must follow inflate and come before
            // tvEmpty or the progress cards are touched.
            initAnnotation(this);
            setHasOptionsMenu(true);
            widthPic = ParentActivity.dpToPx(100);
            heightPic = ParentActivity.dpToPx(100);
            tvEmpty.setVisibility(View.GONE);
            tvEmpty.setText(((MainActivity)getActivity()).mobileText);
            listData = new ArrayList<>();
            pageSize = ((MainActivity)getActivity()).pageSize;
            // Tapping the retry card loads the first page once the activity has data; while
            // fullData is still empty the card simply stays shown.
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
            // With no data yet, the spinner is hidden and the retry card shown instead of paging
            // an empty list.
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
        ((MainActivity) getActivity()).toolbarTitle.setText(title());


        // The toolbar setup above runs on every call, so the menu icon, drawer opener and this
        // screen's title are restored whenever the view is shown again.
        return mFragView;
    }

    /** The activity's list that this screen pages through. */
    ArrayList<JSONObject> wallpapers() {
        return ((MainActivity) getActivity()).listDataForWallpapers2;
    }

    String title() {
        return "Trending Wallpapers";
    }

    /**
     * Appends page pageNo of wallpapers() to listData. With pageSize 10 and 25 wallpapers, pageNo
     * 2 gives startIndex 20 and endIndex 30, clamped to 25; five rows are added and, since 5 < 10,
     * isEndData turns true.
     */
    public void selectWallpapers() {
        // Resetting isLoaded and hiding sideProgress re-arms the scroll trigger that onScrolled
        // disarmed.
        isLoaded = true;
        sideProgress.setVisibility(View.GONE);
        centerProgressCard.setVisibility(View.GONE);
        startIndex = pageNo * pageSize;
        endIndex = (pageNo * pageSize) + pageSize;
        if (endIndex > wallpapers().size()){
            endIndex = wallpapers().size();
        }

        for (int i = startIndex; i<  endIndex; i++){
            listData.add(wallpapers().get(i));
        }
        if (endIndex - startIndex < pageSize){
            isEndData =true;
        }

        // Page 0 creates the adapter; later pages reuse it, which works because paging only starts
        // from the listener FillList installs.
        if (pageNo == 0) {
            FillList();
        }
        else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the row binder, a vertical grid with the activity's gridSize columns, and the scroll
     * listener that asks for the next page.
     */
    public void FillList() {
        adapter = new RecyclerAdapterWithInterface(getActivity(), listData, R.layout.custom_wallpapers, new FillAdapter() {

            @Override
            public void setonBindRecyclerView(final RecyclerView.ViewHolder holder, final int position) {
                final ViewHolder viewHolder = (ViewHolder) holder;

                try {
                    final JSONObject obj = listData.get(position);

                    // Only URLs longer than 10 characters are loaded or made clickable; spaces
                    // become '+' before Picasso fetches a square widthPic thumbnail into the image
                    // view stored under the ivLabel string.
                    if (obj.optString("url") != null && obj.optString("url").length() > 10) {
                        String imageUrl = obj.optString("url");
                        imageUrl = imageUrl.replace(" ", "+");
                        Picasso.with(getActivity()).load(imageUrl).resize(widthPic, widthPic).into(viewHolder.vhImageViews.get(getString(R.string.ivLabel)));
                    }
                    // A tap passes the row's URL and position to the activity, sets
                    // interstitialType to 1, then calls showInterstitial.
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
                    // A failure while binding one row is only logged; the row keeps whatever was
                    // set before the error.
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
                // Fires when the last row is visible, more data remains and no load is pending;
                // with 20 rows, last visible position 19 triggers it.
                if (listData.size() == (layoutManager.findLastVisibleItemPosition() + 1) && !isEndData && isLoaded) {
                    isLoaded = false;
                    sideProgress.setVisibility(View.VISIBLE);
                    layoutManager.scrollToPosition(listData.size() - 1);
                    pageNo = pageNo + 1;

                    // The next page is added 500 ms later on the main thread while the side
                    // spinner shows; the getActivity check skips it if the fragment has been
                    // detached.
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
