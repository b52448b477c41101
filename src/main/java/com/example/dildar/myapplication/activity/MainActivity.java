/*
 * Runs the main screen of an ad-supported wallpaper app: it sets up the toolbar, drawer and bottom
 * buttons, shows Splash0, and loads the day's remote settings either from a cache keyed by the GMT
 * date or from the Firebase node "All". applyData copies those settings into fields, turns the app
 * and wallpaper records into JSONObject lists split into three wallpaper categories, starts Unity
 * Ads and replaces the splash with HomeFragment after two seconds. Each navigation button or
 * drawer entry stores a code in interstitialType and calls showInterstitial, which uses adCount
 * and two thresholds to decide whether an ad plays first. The move itself happens in onAddClosed,
 * either at once or when the ad finishes. Install and ad-shown events are posted to serviceUrl,
 * and the back key closes the drawer, pops fragments, returns to HomeFragment, then exits through
 * a rating dialog or a second press.
 */
package com.example.dildar.myapplication.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.amazonaws.com.google.gson.Gson;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.dildar.myapplication.Files.CallService;
import com.example.dildar.myapplication.Files.DoBackground;
import com.example.dildar.myapplication.Files.Mydelegate;
import com.example.dildar.myapplication.Files.VolleyMethods;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList2;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList3;
import com.example.dildar.myapplication.fragment.HomeFragment;
import com.example.dildar.myapplication.fragment.Splash0;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.internal.LinkedTreeMap;
import com.preference.MapStructure;
import com.preference.PowerPreference;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

/**
 * Hosts every screen fragment in R.id.container and handles drawer selections itself;
 * clearBackStack is inherited, and startFragment overrides an inherited method.
 */
public class MainActivity extends ParentActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Container for the Unity banner: UnityBannersListener inserts the loaded banner view here. It
     * starts hidden in onCreate.
     */
    public RelativeLayout adMobView;

    public static int position = 0;


    /**
     * Static, so the values outlive this activity instance within the process, and a new instance
     * starts from the last loaded values. applyData overwrites them from remote data. appName also
     * serves as the wallpaper type of the first list, the name in posted events and the preference
     * key that marks the install event as sent.
     */
    public static String selectedWallpaper = "", appName = "Wallpapers 2019", appBrand = "",
            rateUsText = "", emailAddress = "", serviceUrl = "";


    /**
     * Bottom buttons; every one except applyHome sets an interstitialType code and goes through
     * showInterstitial.
     */
    public LinearLayout iconLayout, applyLayout, wallpaperLayout, previewLayout, applyHome,
            wallpaperLayout2, wallpaperLayout3;
    /**
     * Holds the intent of the last launch made for codes 6 and 9.
     */
    Intent mainIntent;


    public AppCompatTextView toolbarTitle;
    public Toolbar toolbar;
    public AppBarLayout app_bar;
    Snackbar snackbar;
    public LinearLayout topLayout;
    public DrawerLayout drawer;

    /**
     * These stay 0 until applyData reads them from the remote data. A value that is not an integer
     * string makes parseInt throw.
     */
    public int thresholdForAds = 0, thresholdForAdsStart = 0, pageSize = 0, gridSize = 0, typeOfData = 0,
            typeForExit = 0;

    /**
     * Ad ids, links and texts filled by applyData from keys such as appAppId, appBannerId,
     * appInterstitialAd, moreApps and facebookPage; each stays empty while its key is absent.
     */
    public String selectedMobileName = "", interstitialAdUnitId = "", appId = "",
            bannerId = "", more_apps = "", facebookPage = "", mobileText = "";
    /**
     * addApps and addWallpapers replace these with new lists on every applyData, so a reference
     * taken earlier keeps the old contents.
     */
    public ArrayList<JSONObject> listDataForApps = new ArrayList<JSONObject>(), listDataForWallpapers = new ArrayList<>();
    public ArrayList<JSONObject> listDataForWallpapers2 = new ArrayList<>();
    public ArrayList<JSONObject> listDataForWallpapers3 = new ArrayList<>();

    boolean doubleBackToExitPressedOnce = false;
    InterstitialAd mInterstitialAd;
    /**
     * testMode is set from isLiveAPK in onCreate and passed to UnityAds.initialize in applyData.
     */
    private boolean testMode = true, enableLoad = true;

    /**
     * The whole remote settings map. From Firebase its nested maps are HashMaps, and from the
     * cache they come back as LinkedTreeMap, which is why applyData casts by typeOfData.
     */
    public HashMap<String, Object> fullData = new HashMap<>();

    /**
     * fullDataAllApps is the Apps/data1 list and fullDataMobileDetail the data2 list under the
     * appBrand node; both are assigned in applyData.
     */
    public ArrayList<HashMap<String, Object>> allMobilesData = new ArrayList<>(), fullDataAllApps = new ArrayList<>(),
            fullDataMobileDetail = new ArrayList<>(), fullDataQuestionsSelectedMobile =
            new ArrayList<>();
    /**
     * Set false in onCreate and true as the first step of applyData, before any value is parsed.
     */
    public boolean isDataArrived = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the PowerPreference.getDefaultFile calls in onCreate and applyData.
        PowerPreference.init(this);
        setContentView(R.layout.activity_main);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // A build with a recorded installer runs Unity Ads in live mode; any other install runs it
        // in test mode.
        if (isLiveAPK()) {
            testMode = false;
        } else {
            testMode = true;
        }

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // gridSize is the screen width in inches, truncated, plus one: 1080 px at 480 dpi gives
        // 2.25, truncated to 2, so gridSize becomes 3. A divideBy of 1 leaves the width unchanged.
        int widthPx = dm.widthPixels;
        int density = dm.densityDpi;
        double wi = (double) widthPx / density;
        double divideBy = 1.;
        Double columns = wi / divideBy;
        gridSize = columns.intValue();
        gridSize++;

        toolbar = findViewById(R.id.toolbar);
        app_bar = findViewById(R.id.app_bar);
        // App bar, top layout and banner container all start hidden.
        app_bar.setVisibility(View.GONE);
        adMobView = findViewById(R.id.adMobView);
        topLayout = findViewById(R.id.topLayout);
        topLayout.setVisibility(View.GONE);
        adMobView.setVisibility(View.GONE);
        applyHome = findViewById(R.id.applyHome);
        applyLayout = findViewById(R.id.applyLayout);

        iconLayout = findViewById(R.id.iconLayout);
        wallpaperLayout = findViewById(R.id.wallpaperLayout);
        wallpaperLayout2 = findViewById(R.id.wallpaperLayout2);
        wallpaperLayout3 = findViewById(R.id.wallpaperLayout3);
        previewLayout = findViewById(R.id.previewLayout);

        // Home goes straight to HomeFragment with no ad step, replacing the current fragment
        // without a back-stack entry.
        applyHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeTab(new HomeFragment(), "HomeFragment");
            }

        });

        // The bottom buttons use codes 6, 7, 8, 9, 10 and 12, none of which clears the back stack
        // in onAddClosed.
        applyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 6;
                showInterstitial();
            }
        });

        iconLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 7;
                showInterstitial();
            }
        });

        wallpaperLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 8;
                showInterstitial();
            }
        });

        wallpaperLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 10;
                showInterstitial();
            }
        });
        wallpaperLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 12;
                showInterstitial();
            }
        });

        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                interstitialType = 9;
                showInterstitial();
            }
        });

        // The title view is looked up here because applyData writes appName into it, and applyData
        // can run before onCreate returns.
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);

        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
        }
        drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the drawer to the toolbar's home button; syncState sets the indicator to
        // match the drawer's current open state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Splash0 fills the container until applyData cancels its handler and swaps in
        // HomeFragment.
        changeTab(new Splash0(), "Splash0");

        isDataArrived = false;

        // A key named for today's GMT date in the default preferences selects the cached map
        // (typeOfData 2); otherwise the Firebase listener is attached (typeOfData 1). On the
        // cached path applyData runs right here, before the rest of onCreate.
        if (getSharedPreference(getDate())) {
            MapStructure structure = MapStructure.create(HashMap.class, String.class, Object.class);
            fullData = (HashMap<String, Object>) PowerPreference.getDefaultFile().getMap(getDate(), structure);
            typeOfData = 2;
            applyData();
        } else {
            typeOfData = 1;
            getData();
        }


        getDeviceDetail();

        // Logs the Base64 SHA-1 digest of each signing certificate of a fixed package name; if the
        // package is absent or the digest is unavailable, the exception is swallowed and nothing
        // is logged.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    "com.ozoqo.ringadoctor.providers",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

        //getAdvertisingID
        new DoBackground(new Mydelegate() {
            // Any Play services or I/O failure leaves idInfo null, and the null dereference on
            // getId is then caught, so advertId stays null. The result goes to onFinish, which
            // does nothing with it.
            @Override
            public Object inBackground() {
                AdvertisingIdClient.Info idInfo = null;
                try {
                    idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String advertId = null;

                try {
                    advertId = idInfo.getId();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                Log.i("KeyHash", advertId);

                return advertId;
            }

            @Override
            public void onFinish(Object output) {

            }
        }, this, true).execute();
    }

    /**
     * Only the presence of the key matters; the stored empty value is never read, since
     * getSharedPreference tests with contains.
     */
    public void setSharedPreference(String name) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(name, "");
        editor.apply();
    }

    public boolean getSharedPreference(String name) {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        return sharedPref.contains(name);
    }

    /**
     * Builds a zero-padded year-month-day string in GMT, so the key changes at GMT midnight rather
     * than local midnight. It is both the cache key and the extra field of posted events.
     */
    public String getDate() {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Calendar.MONTH is zero-based: index 0 becomes 1, padded to 01, and day 5 becomes 05, so
        // the result ends in -01-05.
        month++;
        String monthStr, dayStr;
        if (month < 10) {
            monthStr = "0" + month;
        } else {
            monthStr = "" + month;
        }

        if (day < 10) {
            dayStr = "0" + day;
        } else {
            dayStr = "" + day;
        }

        String date = "" + year + "-" + monthStr + "-" + dayStr;
        return date;
    }

    /**
     * fullDataAllApps and the JSONObject lists are kept; applyData rebuilds them.
     */
    public void clearData() {
        fullData = new HashMap<>();
        allMobilesData = new ArrayList<>();
        fullDataMobileDetail = new ArrayList<>();
        fullDataQuestionsSelectedMobile = new ArrayList<>();
    }

    /**
     * clearData empties the map and three of the lists before the first snapshot arrives.
     */
    public void getData() {
        clearData();
        DatabaseReference reference = FirebaseDatabase.getInstance().getReference("All");
        // addValueEventListener stays registered, so every later change under "All" overwrites
        // fullData and runs applyData again. That includes Unity initialisation and the delayed
        // switch to HomeFragment.
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The snapshot value is cast to HashMap; if the node is missing the value is null,
                // and applyData then fails on its first containsKey.
                fullData = (HashMap<String, Object>) dataSnapshot.getValue();
                // Stores the map under today's date so it can be read back by that key and cast as
                // typeOfData 2.
                PowerPreference.getDefaultFile().putMap(getDate(), fullData);

                applyData();

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Only logged; applyData is not reached, so the settings keep their defaults.
                Log.i("MyData", databaseError.toString());
            }
        });
    }

    /**
     * Copies settings from fullData, then builds the lists, starts ads, sends the install event
     * once and schedules HomeFragment. It runs once for a cached start and once per Firebase
     * snapshot.
     */
    public void applyData() {
        isDataArrived = true;
        // Each scalar key is optional: when absent, the field keeps its current value, which is
        // the declared default on the first call and the previous value on later calls.
        if (fullData.containsKey("appNames")) {
            appName = fullData.get("appNames").toString();
            toolbarTitle.setText(appName);
        }
        if (fullData.containsKey("appBrand")) {
            appBrand = fullData.get("appBrand").toString();

        }

        if (fullData.containsKey("rateUsText")) {
            rateUsText = fullData.get("rateUsText").toString();
        }

        if (fullData.containsKey("emailAddress")) {
            emailAddress = fullData.get("emailAddress").toString();

        }

        if (fullData.containsKey("serviceUrl")) {
            serviceUrl = fullData.get("serviceUrl").toString();

        }

        if (fullData.containsKey("moreApps")) {
            more_apps = fullData.get("moreApps").toString();
        }

        if (fullData.containsKey("facebookPage")) {
            facebookPage = fullData.get("facebookPage").toString();
        }

        if (fullData.containsKey("mobileText")) {
            mobileText = fullData.get("mobileText").toString();
        }

        // Counts are read through toString, so a stored 3 parses, while 3.0 or text throws
        // NumberFormatException and stops applyData at that point.
        if (fullData.containsKey("appAdsCount")) {
            thresholdForAds = Integer.parseInt(fullData.get("appAdsCount").toString());
        }

        if (fullData.containsKey("startAdsCount")) {
            thresholdForAdsStart = Integer.parseInt(fullData.get("startAdsCount").toString());
        }

        if (fullData.containsKey("typeForExit")) {
            typeForExit = Integer.parseInt(fullData.get("typeForExit").toString());
        }
        if (fullData.containsKey("pageSize")) {
            pageSize = Integer.parseInt(fullData.get("pageSize").toString());
        }

        if (fullData.containsKey("appAppId")) {
            appId = fullData.get("appAppId").toString();
        }
        if (fullData.containsKey("appBannerId")) {
            bannerId = fullData.get("appBannerId").toString();
        }
        if (fullData.containsKey("appInterstitialAd")) {
            interstitialAdUnitId = fullData.get("appInterstitialAd").toString();
        }

        // appBrand names the brand node whose data2 list holds the wallpaper records, and
        // Apps/data1 holds the app records. Both nodes must exist, since a missing one yields null
        // and the next get throws. The two branches differ only in the nested map type they cast
        // to.
        fullDataMobileDetail = new ArrayList<>();
        if (typeOfData == 1) {
            HashMap<String, Object> currentData = (HashMap<String, Object>) fullData.get(appBrand);
            fullDataAllApps = (ArrayList<HashMap<String, Object>>) ((HashMap<String, Object>) fullData.get
                    ("Apps")).get("data1");
            fullDataMobileDetail = (ArrayList<HashMap<String, Object>>) currentData.get("data2");
        } else {
            LinkedTreeMap<Object, Object> currentData = (LinkedTreeMap<Object, Object>) fullData.get(appBrand);
            fullDataAllApps = (ArrayList<HashMap<String, Object>>) ((LinkedTreeMap<Object, Object>) fullData.get
                    ("Apps")).get("data1");
            fullDataMobileDetail = (ArrayList<HashMap<String, Object>>) currentData.get("data2");
        }

        addApps();
        // appName, read above, is the type that selects the first wallpaper list.
        addWallpapers(appName);
        // Initialised on every applyData call with the appAppId value and the testMode chosen in
        // onCreate.
        UnityAds.initialize(MainActivity.this, appId, testMode);
        // Removing before adding keeps a single registration of the listener when applyData runs
        // again.
        UnityAds.removeListener(unityAdsListener);
        UnityAds.addListener(unityAdsListener);
        UnityBanners.setBannerListener(new UnityBannersListener());

        // Sends the install event until a successful response marks appName in preferences; a
        // failed post leaves it unmarked, so the next applyData tries again.
        if (!getSharedPreference(appName)) {
            add_app_data(true);
        }

        // Cancels every pending callback of the splash fragment so its own timing cannot act once
        // data has arrived.
        Splash0 splash0 = (Splash0)
                getSupportFragmentManager().findFragmentByTag("Splash0");
        if (splash0 != null) {
            if (splash0.handler != null) {
                splash0.handler.removeCallbacksAndMessages(null);
            }
        }

        // commitAllowingStateLoss is used because this fires two seconds later, when the state may
        // already be saved; whatever fragment is showing then is replaced by HomeFragment.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (MainActivity.this != null) {
                    startFragmentWithoutBackStack(new HomeFragment(), "HomeFragment");
                }
            }
        }, 2000);
    }

    /**
     * Replaces the container with no back-stack entry; commitAllowingStateLoss lets it run after
     * onSaveInstanceState without throwing, but the change is then not kept in saved state.
     */
    public void startFragmentWithoutBackStack(AppCompatDialogFragment fragAr, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragAr, tag).commitAllowingStateLoss();
    }

    /**
     * Each app record is turned into JSON text by Gson and parsed back as a JSONObject; a parse
     * error stops the loop and keeps the records converted so far.
     */
    public void addApps() {
        listDataForApps = new ArrayList<>();
        try {
            for (int i = 0; i < fullDataAllApps.size(); i++) {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(fullDataAllApps.get(i), Map.class));
                listDataForApps.add(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sorts each wallpaper record by its type field, ignoring case. A type equal to
     * typeForFirstList goes to the first list, Top to the second and Most to the third, and any
     * other type is dropped. The first match wins, so with appName "Wallpapers 2019" a record of
     * type "wallpapers 2019" lands in the first list.
     */
    public void addWallpapers(String typeForFirstList) {
        listDataForWallpapers = new ArrayList<>();
        listDataForWallpapers2 = new ArrayList<>();
        listDataForWallpapers3 = new ArrayList<>();
        try {
            for (int i = 0; i < fullDataMobileDetail.size(); i++) {
                JSONObject jsonObject = new JSONObject(new Gson().toJson(fullDataMobileDetail.get(i), Map.class));

                if (jsonObject.optString("type").equalsIgnoreCase(typeForFirstList)) {
                    listDataForWallpapers.add(jsonObject);
                } else if (jsonObject.optString("type").equalsIgnoreCase("Top")) {
                    listDataForWallpapers2.add(jsonObject);
                } else if (jsonObject.optString("type").equalsIgnoreCase("Most")) {
                    listDataForWallpapers3.add(jsonObject);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a Facebook interstitial object for the current unit id without loading it;
     * requestNewInterstitial does the loading.
     */
    public void LoadInterstitial() {
        mInterstitialAd = new InterstitialAd(this, interstitialAdUnitId);
    }

    /**
     * interstitialType holds the pending navigation code, -1 for none. It is set just before
     * showInterstitial and reset at the end of onAddClosed.
     */
    public int interstitialType = -1;
    /**
     * adCount counts showInterstitial calls made while the placement is ready, starting from -1 so
     * the first such call sees 0.
     */
    public int adCount = -1;

    /**
     * With thresholdForAdsStart 2 and thresholdForAds 4, counts 0 and 1 show the ad, 2 and 3
     * navigate directly, and 4 shows it and resets adCount to -1, so the cycle repeats. With both
     * thresholds at their default of 0, every call with a ready placement shows the ad. When the
     * placement is not ready, adCount does not move and the move happens at once.
     */
    public void showInterstitial() {
        Log.i("response4 ", appId + " " + bannerId + " " + interstitialAdUnitId + " " + testMode + " adCount: " + adCount);
        if (UnityAds.isReady(interstitialAdUnitId)) {
            adCount++;
            // A skipped ad navigates immediately; a shown ad navigates later, from
            // onUnityAdsFinish.
            if (adCount >= thresholdForAdsStart && adCount != thresholdForAds) {
                onAddClosed();
            } else {
                UnityAds.show(MainActivity.this, interstitialAdUnitId);
                // Each shown ad is posted as an ad_count event.
                add_app_data(false);
                if (adCount >= thresholdForAdsStart && adCount == thresholdForAds) {
                    adCount = -1;
                }
            }
        } else {
            onAddClosed();
        }
    }


    /**
     * Codes 1, 5 and 9 open ApplyWallpaperMain, RequestActivity and AboutThemeActivity; 2 and 6
     * open ApplyLauncherMain; 3 and 7 open AllIcons. Codes 4 and 8 show FragmentWallpapersList, 10
     * and 11 FragmentWallpapersList2, and 12 and 13 FragmentWallpapersList3, all through
     * changeTab. Codes 2, 3, 4, 5, 11 and 13 clear the back stack first, and any other code does
     * nothing.
     */
    public void onAddClosed() {
        if (interstitialType == 1) {
            Intent intent = new Intent(MainActivity.this,
                    ApplyWallpaperMain.class);
            startActivity(intent);
        } else if (interstitialType == 2) {
            clearBackStack();
            Intent intent = new Intent(MainActivity.this,
                    ApplyLauncherMain.class);
            startActivity(intent);
        } else if (interstitialType == 3) {
            clearBackStack();
            Intent intent = new Intent(MainActivity.this,
                    AllIcons.class);
            startActivity(intent);
        } else if (interstitialType == 4) {
            clearBackStack();
            changeTab(new FragmentWallpapersList(),
                    "FragmentWallpapersList");
        } else if (interstitialType == 5) {
            clearBackStack();
            Intent intent = new Intent(MainActivity.this,
                    RequestActivity.class);
            startActivity(intent);
        } else if (interstitialType == 6) {
            mainIntent = new Intent(MainActivity.this,
                    ApplyLauncherMain.class);
            startActivity(mainIntent);
        } else if (interstitialType == 7) {
            Intent intent = new Intent(MainActivity.this,
                    AllIcons.class);
            startActivity(intent);
        } else if (interstitialType == 8) {
            changeTab(new FragmentWallpapersList(),
                    "FragmentWallpapersList");
        } else if (interstitialType == 9) {
            mainIntent = new Intent(MainActivity.this,
                    AboutThemeActivity.class);
            startActivity(mainIntent);
        } else if (interstitialType == 10) {
            changeTab(new FragmentWallpapersList2(),
                    "FragmentWallpapersList2");
        } else if (interstitialType == 11) {
            clearBackStack();
            changeTab(new FragmentWallpapersList2(),
                    "FragmentWallpapersList2");
        } else if (interstitialType == 12) {
            changeTab(new FragmentWallpapersList3(),
                    "FragmentWallpapersList3");
        } else if (interstitialType == 13) {
            clearBackStack();
            changeTab(new FragmentWallpapersList3(),
                    "FragmentWallpapersList3");
        }
        // The reset means a later ad finish with no new request makes no move.
        interstitialType = -1;
    }


    /**
     * Loads only when an interstitial object exists and has not loaded yet, building a new object
     * with the current unit id rather than reloading the old one.
     */
    public void requestNewInterstitial() {
        if (mInterstitialAd != null && !mInterstitialAd.isAdLoaded()) {
            mInterstitialAd = new InterstitialAd(this, interstitialAdUnitId);
            AdSettings.addTestDevice("");
            mInterstitialAd.loadAd();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the interstitial object and the ads listener when the activity is destroyed.
        if (mInterstitialAd != null) {
            mInterstitialAd.destroy();
        }
        UnityAds.removeListener(unityAdsListener);
        super.onDestroy();
    }

    /**
     * Returns true when the package manager records an installer package for this app, as with a
     * store install; a sideloaded or debug install usually has none.
     */
    public boolean isLiveAPK() {
        PackageManager pm = getPackageManager();
        String installationSource = pm.getInstallerPackageName(getPackageName());
        if (installationSource != null) {
            return true;
        }
        return false;
    }

    /**
     * This is the two-argument persistable overload and it saves nothing; the one-argument
     * onSaveInstanceState is still inherited.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }


    /**
     * Unlike changeTab, this adds a back-stack entry under the tag and uses commit, which throws
     * if the state is already saved. executePendingTransactions applies the change before
     * returning, so the new fragment can be found by its tag at once. A null fragment is only
     * logged.
     */
    public void replaceFragment(Fragment newFragment, String transactionTag) {
        if (newFragment != null) {
            FragmentManager frgManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = frgManager
                    .beginTransaction();
            fragmentTransaction.replace(R.id.container, newFragment,
                    transactionTag);
            fragmentTransaction.addToBackStack(transactionTag).commit();
            frgManager.executePendingTransactions();
        } else {
            Log.i("repalaceElse", "Replace fragments with null newFragment parameter.");

        }
    }

    /**
     * Same transaction as startFragmentWithoutBackStack, so back from the new fragment goes
     * straight to the home and exit handling in onBackPressed.
     */
    public void changeTab(AppCompatDialogFragment fragAr, String frag_tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragAr, frag_tag).commitAllowingStateLoss();
    }

    /**
     * An existing tag pops the stack back to that entry, and flag 0 keeps the entry itself on top,
     * so the passed fragment is not used. Otherwise the fragment replaces the container and is
     * pushed under its tag.
     */
    @Override
    public void startFragment(AppCompatDialogFragment fragAr, String frag_tag) {
        if (getSupportFragmentManager().findFragmentByTag(frag_tag) != null) {
            //if the fragment exists, show it.
            getSupportFragmentManager().popBackStack(frag_tag, 0);
        } else {
            //if the fragment does not exist, add it to fragment manager.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragAr, frag_tag).addToBackStack(frag_tag).commitAllowingStateLoss();
        }
    }


    /**
     * Uses add rather than replace, so any fragment already in the container stays beneath the
     * splash; the plain commit is executed at once.
     */
    public void addInitialFragment() {
        Splash0 fragment = new Splash0();
        FragmentManager frgManager = getSupportFragmentManager();
        frgManager.beginTransaction()
                .add(R.id.container, fragment,
                        "Splash0").commit();
        frgManager.executePendingTransactions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }


    /**
     * Returns true for every item; rate opens the store app page and falls back to the web page
     * when nothing handles market links.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent others;
        switch (item.getItemId()) {
            case R.id.rateButton:
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
                break;
            case R.id.othersButton:
                others = new Intent();
                others.setAction(Intent.ACTION_VIEW);
                // The target is the moreApps link read from the remote data.
                others.setData(Uri.parse(more_apps));
                if (others != null) {
                    startActivity(others);
                }
                break;
        }
        return true;
    }


    /**
     * An open drawer closes first; otherwise one back-stack entry is popped. With an empty stack
     * and no HomeFragment, HomeFragment is shown, and only from HomeFragment with an empty stack
     * does exit handling run.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().
                            findFragmentByTag("HomeFragment");
                    if (homeFragment == null) {
                        changeTab(new HomeFragment(), "HomeFragment");
                        return;
                    }
                }
                // typeForExit 0, the default, shows the rating dialog instead of exiting; any
                // other value uses press-twice-to-exit.
                if (typeForExit == 0) {
                    rateUs();
                } else if (getSupportFragmentManager().getBackStackEntryCount() > 0 || isAppReadyToFinish) {
                    super.onBackPressed();
                } else {
                    // The first press shows the snackbar and arms isAppReadyToFinish for two
                    // seconds; a second press inside that window reaches super.onBackPressed and
                    // leaves.
                    showSnackBar("Press Again to Exit");
                    isAppReadyToFinish = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isAppReadyToFinish = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * The dialog shown by rateUs, set to null once one of its buttons closes it.
     */
    AlertDialog exitDialog;

    /**
     * Builds the exit dialog from dialogue_exit with a transparent window so the layout's own
     * background shows. Rate opens the store page and leaves the activity running; cancel closes
     * the dialog and finishes the activity.
     */
    public void rateUs() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialogue_exit, null);
        final AppCompatTextView tvRating = dialogView.findViewById(R.id.tvRating);
        final AppCompatTextView btnRate = dialogView.findViewById(R.id.btnRate);
        final AppCompatTextView btnCancel = dialogView.findViewById(R.id.btnCancel);
        // An empty rateUsText keeps the text from the layout.
        if (rateUsText.length() > 0) {
            tvRating.setText(rateUsText);
        }
        dialogBuilder.setView(dialogView);
        exitDialog = dialogBuilder.create();
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                        exitDialog.cancel();
                        exitDialog.hide();
                        exitDialog = null;
                    }
                }
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exitDialog != null) {
                    if (exitDialog.isShowing()) {
                        exitDialog.dismiss();
                        exitDialog.cancel();
                        exitDialog.hide();
                        exitDialog = null;
                    }
                }
                // Cancel is the exit path, so the activity ends even though the dialog was already
                // closed.
                finish();
            }
        });
        exitDialog.show();
    }

    /**
     * Hides the soft keyboard using the found view's window, then shows a long snackbar on that
     * view, tinted with appColor.
     */
    public void showSnackBar(String msg) {
        View view = findViewById(
                android.support.design.R.id.container);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        snackbar = Snackbar
                .make(view, msg,
                        Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.appColor));
        snackbar.show();
    }


    private boolean isAppReadyToFinish = false;


    /**
     * Drawer codes 2, 4, 11 and 13 go through the ad step and clear the back stack in onAddClosed;
     * the other items act at once. The drawer closes whatever was chosen, and true marks the item
     * as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.navigation_home) {
            clearBackStack();
        } else if (id == R.id.navigation_apply) {
            interstitialType = 2;
            showInterstitial();
        } else if (id == R.id.navigation_wall) {
            interstitialType = 4;
            showInterstitial();
        } else if (id == R.id.navigation_wall2) {
            interstitialType = 11;
            showInterstitial();
        } else if (id == R.id.navigation_wall3) {
            interstitialType = 13;
            showInterstitial();
        } else if (id == R.id.rateUs) {
            clearBackStack();
            String appPackageName = getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id="
                                + appPackageName)));
            }
        } else if (id == R.id.moreApps) {
            clearBackStack();
            Intent others = new Intent();
            others.setAction(Intent.ACTION_VIEW);
            others.setData(Uri.parse(more_apps));
            if (others != null) {
                startActivity(others);
            }
        } else if (id == R.id.shareThisApp) {
            clearBackStack();
            // Shares a web store link to this package through the system chooser, with appName in
            // the subject.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Sharing " + appName);
            String appPackageName = getPackageName();
            i.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + appPackageName);
            startActivity(Intent.createChooser(i, "Share " + appName));
        } else if (id == R.id.likeUsOnFacebook) {
            clearBackStack();
            // facebookPage from the remote data is the page URL passed on.
            newFacebookIntent(getPackageManager(), facebookPage);
        } else if (id == R.id.exitApp) {
            finish();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Prefers the installed and enabled Facebook app by wrapping the page URL in its facewebmodal
     * link, and otherwise uses the plain URL. If no activity can handle the chosen URI, a toast is
     * shown instead of launching.
     */
    public void newFacebookIntent(PackageManager pm, String url) {
        Uri uri = Uri.parse(url);
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo("com.facebook.katana", 0);
            if (applicationInfo.enabled) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + url);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        } else {
            Toast.makeText(this, "Please install Facebook App", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores version name, brand, model, release and SDK level as one string under detailOfDevice.
     * A missing package info leaves the version name empty, and onCreate ignores the returned
     * value.
     */
    public String getDeviceDetail() {
        PackageManager pm = this.getPackageManager();
        String versionName = "";
        try {
            PackageInfo pi = pm.getPackageInfo(this.getPackageName(), 0);
            versionName = pi.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("detailOfDevice", versionName + " " + android.os.Build.BRAND
                + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE + " and "
                + android.os.Build.VERSION.SDK_INT);
        editor.apply();
        return versionName;
    }


    /**
     * Posts one event to serviceUrl with the app name, the GMT date in extra and type 5. An
     * install has count 1 and ad_count 0, and a shown ad has the reverse.
     */
    public void add_app_data(boolean isInstall) {
        final HashMap<String, Object> record = new HashMap<>();
        record.put("name", appName);
        if (isInstall) {
            record.put("count", 1);
            record.put("ad_count", 0);
        } else {
            record.put("count", 0);
            record.put("ad_count", 1);
        }
        record.put("extra", getDate());
        record.put("type", 5);
        new CallService(serviceUrl, "",
                false, Request.Method.POST,
                new JSONObject(record),
                MainActivity.this, new VolleyMethods() {
            @Override
            public void onResponse(Object response) {
                // Any successful response, for install and ad events alike, marks appName as
                // recorded.
                try {
                    setSharedPreference(appName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Errors are dropped; an unsent install event is tried again on the next applyData
            // because the marker was not set.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    /**
     * Logs banner load results and errors; clicks and leaving the app are ignored.
     */
    private class UnityBannerListener implements BannerView.IListener {
        @Override
        public void onBannerLoaded(BannerView bannerAdView) {
            Log.d("response4", "Banner Loaded");
        }

        @Override
        public void onBannerFailedToLoad(BannerView bannerAdView, BannerErrorInfo errorInfo) {
            Log.d("response4", "Banner Error: " + errorInfo.errorMessage + " " + errorInfo.errorCode + " " + errorInfo);
        }

        @Override
        public void onBannerClick(BannerView bannerAdView) {

        }

        @Override
        public void onBannerLeftApplication(BannerView bannerAdView) {

        }
    }

    /**
     * Receives the events of UnityBanners.loadBanner; it is registered in applyData.
     */
    private class UnityBannersListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // The loaded view is removed from adMobView before being added, so the same view, if
            // already a child there, is not added a second time, which would throw.
            Log.d("response4", "onUnityBannerLoaded");
            ((ViewGroup) findViewById(R.id.adMobView)).removeView(view);
            ((ViewGroup) findViewById(R.id.adMobView)).addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            Log.d("response4", "onUnityBannerUnloaded");
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            Log.d("response4", "onUnityBannerShow");
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Log.d("response4", "onUnityBannerClick");
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            Log.d("response4", "onUnityBannerHide");
        }

        @Override
        public void onUnityBannerError(String message) {
            Log.d("response4", "onUnityBannerError " + message);
        }
    }

    int bannerRequests = 0;

    /** The one ads listener of this activity: added with each data load, removed at destroy. */
    private final UnityAdsListener unityAdsListener = new UnityAdsListener();

    /**
     * The ready event triggers the interstitial load and the one banner request, and the finish
     * event carries out the pending navigation.
     */
    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String s) {
            // The no-argument isReady is checked before the interstitial placement is loaded; the
            // load listener only logs.
            if (UnityAds.isReady()) {
                Log.i("response4 ", "Interstitial Ready");
                UnityAds.load(interstitialAdUnitId, new UnityAdsLoadListener());

            } else {
                Log.i("response4 ", "Interstitial Not Ready");

            }

            // The banner is requested once per activity instance; bannerRequests keeps later ready
            // callbacks from loading it again.
            if (UnityAds.isInitialized() && bannerRequests == 0) {
                UnityBanners.loadBanner(MainActivity.this, bannerId);
                bannerRequests = 1;
            }
        }

        @Override
        public void onUnityAdsStart(String s) {
            Log.d("response4", "onUnityAdsStart");
        }

        /**
         * Runs onAddClosed whatever the finish state, so a skipped or failed playback still
         * carries out the pending move.
         */
        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Log.d("response4", "onUnityAdsFinish");
            onAddClosed();
        }

        /**
         * An ad error is only logged; no navigation happens from here, and interstitialType stays
         * set.
         */
        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.d("response4", "onUnityAdsError");
        }
    }

    /**
     * Only logs load results; readiness is still checked through UnityAds.isReady in
     * showInterstitial.
     */
    private class UnityAdsLoadListener implements IUnityAdsLoadListener {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            Log.d("response4", "onUnityAdsAdLoaded");
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId) {
            Log.d("response4", "onUnityAdsFailedToLoad");
        }
    }

}
