/*
 * Robolectric tests for the three wallpaper lists and for applying a picked wallpaper.
 * openFragment clicks a home button and fetches the fragment by its tag. The lists share no
 * declaring type, so field reads their public listData and recyclerView by reflection. The first
 * test drives paged loading by scrolling to the last row and advancing time until no page is
 * added. The second test picks a wallpaper in list 2 and checks that ApplyWallpaperMain sets it as
 * the system wallpaper.
 */
package com.example.dildar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.example.dildar.myapplication.activity.ApplyWallpaperMain;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.fragment.FragmentWallpapersList2;

import java.util.List;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperListsTest extends AppHarness {

    private static Fragment openFragment(MainActivity activity, int button, String tag) {
        activity.findViewById(button).performClick();
        advance(0);
        // The fragment is looked up after advance(0) because a committed transaction runs later on
        // the main looper; until then findFragmentByTag returns null.
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A public field of list 1, 2 or 3, which share no type that declares it. */
    @SuppressWarnings("unchecked")
    private static <T> T field(Fragment list, String name) throws ReflectiveOperationException {
        // getField finds public fields only, inherited ones included. A missing name throws
        // NoSuchFieldException, and a wrong type fails as a ClassCastException where the result is
        // assigned.
        return (T) list.getClass().getField(name).get(list);
    }

    @Test
    public void eachListShowsItsOwnEntriesPageByPage() throws ReflectiveOperationException {
        MainActivity activity = launchToHome();
        String[] types = {"Theme Wallpapers", "Top", "Most"};
        int[] buttons = {R.id.wallpaperLayout, R.id.wallpaperLayout2, R.id.wallpaperLayout3};
        String[] titles = {"Wallpapers", "Trending Wallpapers", "Recent Wallpapers"};
        // Trace for list 1: it opens with 4 rows; scrolling to row 3 loads 2 more, giving 6; the
        // next pass adds none, so the loop stops at 6. Lists 2 and 3 never grow.
        int[] firstPages = {4, 4, 3};
        int[] totals = {6, 4, 3};
        for (int i = 0; i < types.length; i++) {
            Fragment list = openFragment(activity, buttons[i],
                    "FragmentWallpapersList" + (i == 0 ? "" : String.valueOf(i + 1)));
            // The list reference is read once, so the loop below sees rows appended to this same
            // object.
            List<JSONObject> rows = field(list, "listData");
            RecyclerView recyclerView = field(list, "recyclerView");
            assertEquals(titles[i], activity.toolbarTitle.getText().toString());
            assertEquals(firstPages[i], rows.size());
            // Scrolls to the end and lets each delayed page load run until none is added.
            int size;
            do {
                size = rows.size();
                recyclerView.scrollToPosition(size - 1);
                advance(600);
            } while (rows.size() != size);
            assertEquals(totals[i], size);
            // The adapter count must equal the rows, so every loaded row reached the adapter.
            assertEquals(size, recyclerView.getAdapter().getItemCount());
            for (JSONObject row : rows) {
                // optString gives "" for a row with no type, which fails the check instead of
                // throwing.
                assertEquals(types[i], row.optString("type"));
            }
        }
    }

    @Test
    public void thumbnailsLoadAndPickingOneAppliesIt() {
        final MainActivity activity = launchToHome();
        final FragmentWallpapersList2 list = (FragmentWallpapersList2)
                openFragment(activity, R.id.wallpaperLayout2, "FragmentWallpapersList2");
        // The test polls because the thumbnail is fetched from an http URL and its drawable is set
        // later.
        waitUntil(() -> ((ImageView) list.recyclerView.getChildAt(0)
                .findViewWithTag(activity.getString(R.string.ivLabel))).getDrawable() != null);

        list.recyclerView.getChildAt(1).performClick();
        advance(0);
        // selectedWallpaper is a static field on MainActivity, so its value outlives this
        // activity.
        assertEquals("http://127.0.0.1:8089/images/orange.png", MainActivity.selectedWallpaper);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApplyWallpaperMain.class.getName(), started.getComponent().getClassName());

        final ApplyWallpaperMain apply = Robolectric.buildActivity(ApplyWallpaperMain.class, started).setup().get();
        waitUntil(() -> ((ImageView) apply.findViewById(R.id.wallpaperImage)).getDrawable() != null);
        apply.findViewById(R.id.applyButton).performClick();
        assertEquals("Wallpaper applied", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the bitmap set for the system flag; non-null means the apply click
        // really set one.
        assertNotNull(shadowOf(WallpaperManager.getInstance(apply)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }
}
