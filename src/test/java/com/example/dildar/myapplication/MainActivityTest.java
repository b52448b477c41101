/*
 * Robolectric tests of MainActivity, run against the loopback server and sample data from
 * AppHarness. They cover the first launch and a same-day relaunch, a failed read followed by a
 * later good one, the once-only install record, drawer and options items, the back key, and what
 * onCreate saves and logs. launch returns once the data is applied; launchToHome also lets the 2 s
 * switch to Home run.
 */
package com.example.dildar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.view.View;

import com.example.dildar.myapplication.activity.ApplyLauncherMain;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList2;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList3;
import com.example.dildar.myapplication.fragment.HomeFragment;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.internal.LinkedTreeMap;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppHarness {

    @Test
    public void launchAppliesTheDataAndShowsHome() {
        // launch returns before the 2 s switch, so topLayout is still hidden here; it turns
        // visible only after advance(2000), when HomeFragment has been shown.
        MainActivity activity = launch();
        // A first launch is expected to report typeOfData 1; the relaunch test below expects 2.
        assertEquals(1, activity.typeOfData);
        assertEquals("Theme Wallpapers", activity.toolbarTitle.getText().toString());
        assertEquals(4, activity.pageSize);
        assertEquals("requests@example.com", MainActivity.emailAddress);
        assertTrue(activity.getSharedPreference(activity.getDate()));
        assertEquals(View.GONE, activity.topLayout.getVisibility());
        advance(2000);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals(View.VISIBLE, activity.app_bar.getVisibility());
        assertEquals(View.VISIBLE, activity.topLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.adMobView.getVisibility());
        assertEquals("Theme Wallpapers", activity.toolbarTitle.getText().toString());
    }

    @Test
    public void sameDayRelaunchReadsTheStoredCopy() {
        MainActivity first = launchToHome();
        // Both launches run in one test, so they fall on the same day; the first activity is
        // destroyed before the second is built.
        controller.pause().stop().destroy();
        MainActivity second = launchToHome();
        assertEquals(2, second.typeOfData);
        // LinkedTreeMap is the map type Gson builds when parsing JSON into untyped maps, so on
        // this launch the Apps entry came through Gson.
        assertTrue(second.fullData.get("Apps") instanceof LinkedTreeMap);
        assertEquals("Theme Wallpapers", second.toolbarTitle.getText().toString());
        assertEquals(first.listDataForApps.size(), second.listDataForApps.size());
        assertEquals(6, second.listDataForWallpapers.size());
        assertEquals(4, second.listDataForWallpapers2.size());
        assertEquals(3, second.listDataForWallpapers3.size());
        assertNotNull(second.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
    }

    @Test
    public void failedReadStillReachesHomeAndTheListRetriesOnceDataIsThere() {
        // A missing file makes the read fail, which is logged under MyData, so no data arrives to
        // trigger the switch to Home.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/no-such-file.json");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity activity = controller.get();
        waitUntil(() -> !ShadowLog.getLogsForTag("MyData").isEmpty());
        // 4000 ms, plus the few 10 ms steps taken by waitUntil, is still short of Splash0's 5000
        // ms wait. One more second passes it, and the splash's own fallback opens Home.
        advance(4000);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        advance(1000);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));

        // With no data, the list shows its retry card. Tapping the card while reads still fail
        // leaves it showing.
        activity.wallpaperLayout.performClick();
        advance(0);
        FragmentWallpapersList list = (FragmentWallpapersList) activity.getSupportFragmentManager()
                .findFragmentByTag("FragmentWallpapersList");
        assertEquals(View.VISIBLE, list.centerProgressCard2.getVisibility());
        list.centerProgressCard2.performClick();
        assertEquals(View.VISIBLE, list.centerProgressCard2.getVisibility());

        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/sample-data.json");
        // Called directly to read again, this time from the sample file.
        activity.getData();
        waitUntil(() -> activity.isDataArrived);
        list.centerProgressCard2.performClick();
        // Once the page is in, neither the retry card nor the spinner covers the grid.
        assertEquals(View.GONE, list.centerProgressCard2.getVisibility());
        assertEquals(View.GONE, list.centerProgressCard.getVisibility());
        // The list holds 6 wallpapers and pageSize is 4, so the first page shows 4 items.
        assertEquals(4, list.adapter.getItemCount());

        // List 3 the same way: the data is lost on a second read, then comes back.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/no-such-file.json");
        activity.getData();
        // Two MyData logs are the earlier failure plus this one, so the wait ends once the second
        // read has failed.
        waitUntil(() -> ShadowLog.getLogsForTag("MyData").size() == 2);
        activity.wallpaperLayout3.performClick();
        advance(0);
        FragmentWallpapersList3 list3 = (FragmentWallpapersList3) activity.getSupportFragmentManager()
                .findFragmentByTag("FragmentWallpapersList3");
        assertEquals(View.VISIBLE, list3.centerProgressCard2.getVisibility());
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/sample-data.json");
        activity.getData();
        waitUntil(() -> activity.fullData.size() > 0);
        list3.centerProgressCard2.performClick();
        assertEquals(View.GONE, list3.centerProgressCard.getVisibility());
        // List 3 has 3 entries, fewer than the page size of 4, so the whole list fits on one page.
        assertEquals(3, list3.adapter.getItemCount());
    }

    @Test
    public void installIsRecordedOnceAndMarked() {
        final MainActivity activity = launchToHome();
        // Waiting for the preference keyed by the app name lets the background install work finish
        // before the records are counted.
        waitUntil(() -> activity.getSharedPreference("Theme Wallpapers"));
        assertEquals(1, recordsWith("\"count\":1"));
        assertEquals(1, recordsWith("\"type\":5"));
        // After the relaunch the count stays at 1, because an install already marked is not
        // recorded again.
        controller.pause().stop().destroy();
        launchToHome();
        assertEquals(1, recordsWith("\"count\":1"));
    }

    @Test
    public void drawerAndOptionsMenuItems() {
        MainActivity activity = launchToHome();
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] lists = {R.id.navigation_wall, R.id.navigation_wall2, R.id.navigation_wall3};
        Class<?>[] fragments = {FragmentWallpapersList.class, FragmentWallpapersList2.class,
                FragmentWallpapersList3.class};
        // Each list item replaces the fragment in the container; advance(0) lets the fragment
        // transaction commit before the lookup.
        for (int i = 0; i < lists.length; i++) {
            nav.getMenu().performIdentifierAction(lists[i], 0);
            advance(0);
            assertTrue(fragments[i].isInstance(
                    activity.getSupportFragmentManager().findFragmentById(R.id.container)));
        }
        nav.getMenu().performIdentifierAction(R.id.navigation_apply, 0);
        advance(0);
        assertEquals(ApplyLauncherMain.class.getName(), nextStarted(activity).getComponent().getClassName());

        // Items that open outside screens are checked without advancing the looper, and each
        // nextStarted call takes one intent off the queue.
        nav.getMenu().performIdentifierAction(R.id.rateUs, 0);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
        nav.getMenu().performIdentifierAction(R.id.moreApps, 0);
        assertEquals("https://example.com/more-apps", nextStarted(activity).getDataString());
        nav.getMenu().performIdentifierAction(R.id.shareThisApp, 0);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted(activity).getAction());
        nav.getMenu().performIdentifierAction(R.id.likeUsOnFacebook, 0);
        // The app this item needs is not installed, so nothing starts and a toast asks for it.
        assertNull(nextStarted(activity));
        assertEquals("Please install Facebook App", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.rateButton);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted(activity).getDataString());
        shadowOf(activity).clickMenuItem(R.id.othersButton);
        assertEquals("https://example.com/more-apps", nextStarted(activity).getDataString());

        activity.drawer.openDrawer(GravityCompat.START);
        nav.getMenu().performIdentifierAction(R.id.navigation_home, 0);
        // The second of looper time lets the drawer's close animation finish before isDrawerOpen
        // is checked; exitApp comes last because it finishes the activity.
        advance(1000);
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));
        nav.getMenu().performIdentifierAction(R.id.exitApp, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyClosesDrawerThenShowsHomeThenAsksOrExits() {
        MainActivity activity = launchToHome();
        activity.drawer.openDrawer(GravityCompat.START);
        // Each advance(1000) lets the drawer's animation finish, so the back press finds it fully
        // open and the check finds it fully closed.
        advance(1000);
        activity.onBackPressed();
        advance(1000);
        assertFalse(activity.drawer.isDrawerOpen(GravityCompat.START));

        // changeTab puts list 2 in the container; back from there is expected to return to
        // HomeFragment, not to leave the app.
        activity.changeTab(new FragmentWallpapersList2(), "FragmentWallpapersList2");
        advance(0);
        activity.onBackPressed();
        advance(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);

        // Back on Home opens a dialog, and tapping its btnCancel is expected to finish the
        // activity.
        activity.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());

        // A fresh launch, because the first activity is already finishing.
        activity = launchToHome();
        // With typeForExit 1, one press is expected not to finish. A press 2.1 s later again does
        // not finish, and a press right after that one does.
        activity.typeForExit = 1;
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        advance(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onCreateSavesDeviceDetailAndLogsKeyHashAndAdvertisingId() {
        // A package signed with three bytes is installed before launch, so the key-hash logging
        // has a signature to read.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.ozoqo.ringadoctor.providers";
        info.signatures = new Signature[] {new Signature(new byte[] {1, 2, 3})};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        launch();
        String detail = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("detailOfDevice", "");
        assertTrue(detail, detail.endsWith(" and 35"));
        // One KeyHash: entry is already logged when launch returns. The KeyHash tag without the
        // colon shows up later from other-thread work, so it is waited for.
        assertEquals(1, ShadowLog.getLogsForTag("KeyHash:").size());
        waitUntil(() -> !ShadowLog.getLogsForTag("KeyHash").isEmpty());
    }

    /**
     * Returns and removes the next intent the activity started, or null when none is queued, so
     * each check sees only the intent its own action started.
     */
    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
