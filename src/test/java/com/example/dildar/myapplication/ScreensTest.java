/*
 * Robolectric tests that open secondary screens from MainActivity and check what each one shows or
 * starts. Every test reaches its screen through openFrom, which clicks a home-screen button,
 * checks which activity the resulting intent targets, and builds that activity from the same
 * intent. Toast checks read ShadowToast's latest toast only, so each expected message must be the
 * most recent one shown.
 */
package com.example.dildar.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dildar.myapplication.activity.AboutThemeActivity;
import com.example.dildar.myapplication.activity.AllIcons;
import com.example.dildar.myapplication.activity.ApplyLauncherMain;
import com.example.dildar.myapplication.activity.MainActivity;
import com.example.dildar.myapplication.activity.RequestActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wallpapers.vivo.iqoo.neo5.launcher.wallpapers.theme.R;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppHarness {

    /** Clicks a button of MainActivity and starts the screen that it opens. */
    private static <T extends Activity> T openFrom(MainActivity activity, int button, Class<T> screen) {
        activity.findViewById(button).performClick();
        // The started intent is read only after advance(0), so work the click posted for later on
        // the main looper has a chance to run first.
        advance(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, so a button that opens
        // nothing fails here with a NullPointerException rather than an assertion message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building the screen from the captured intent hands it whatever extras MainActivity put
        // there.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void applyLauncherOpensHomeSettingsOrSaysThereAreNone() {
        MainActivity activity = launchToHome();
        ApplyLauncherMain screen = openFrom(activity, R.id.applyLayout, ApplyLauncherMain.class);
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        assertTrue(screen.isFinishing());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no registered activity resolves. The second pass therefore expects no start and only the
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A fresh ApplyLauncherMain is opened because the first one has already finished.
        screen = openFrom(activity, R.id.applyLayout, ApplyLauncherMain.class);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("No home settings on this device", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void allIconsShowsTheThemeIcons() {
        MainActivity activity = launchToHome();
        AllIcons screen = openFrom(activity, R.id.allIconsButton, AllIcons.class);
        // The grid is looked up as the first child of the content view, not by id.
        RecyclerView grid = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(4, grid.getAdapter().getItemCount());
        // The item's image view is found by a tag equal to the R.string.ivLabel text.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewWithTag(screen.getString(R.string.ivLabel))).getDrawable());
    }

    @Test
    public void aboutThemeShowsNameAndBrand() {
        MainActivity activity = launchToHome();
        AboutThemeActivity screen = openFrom(activity, R.id.previewLayout, AboutThemeActivity.class);
        assertEquals("Theme Wallpapers", ((TextView) screen.findViewById(R.id.themeName)).getText().toString());
        assertEquals("Phones", ((TextView) screen.findViewById(R.id.themeBrand)).getText().toString());
    }

    @Test
    public void iconRequestMailsTheTextWithTheDeviceDetail() {
        MainActivity activity = launchToHome();
        RequestActivity screen = openFrom(activity, R.id.requestButton, RequestActivity.class);
        // With the request text still empty, the send must start nothing and only warn.
        screen.findViewById(R.id.sendButton).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("Please write your request first", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.requestText)).setText("Calculator icon");
        screen.findViewById(R.id.sendButton).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:requests@example.com"), email.getData());
        assertEquals("Theme Wallpapers", email.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = email.getStringExtra(Intent.EXTRA_TEXT);
        // Only the start and end of the body are checked, so the device detail between them may
        // vary; passing text as the message shows the whole body on failure.
        assertTrue(text, text.startsWith("Calculator icon") && text.endsWith(" and 35"));
    }
}
