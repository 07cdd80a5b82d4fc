/*
 * Robolectric tests for MainActivity check three things: its four tabbed pages with an action-bar
 * title that follows the current page, the exit dialog that Back raises with its No, Exit and Rate
 * buttons, and that dialog's banner and sponsored label. Before each test a temporary root gets a
 * video and a two-second WAV, is scanned into the "media" provider, and storage permissions are
 * granted. The dialog is reached through the static AdsUtil.alertDialogbx. That field and the
 * purchase flag are static, so the @After hook resets both to keep state from passing between
 * tests.
 */
package com.example.mediaplayerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.example.mediaplayerapp.AdsMang.AdsUtil;
import com.example.mediaplayerapp.AdsMang.AppControllerQ;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit gives each test a fresh root and deletes it afterwards, so media written in one test
     * never shows up in another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Under Robolectric this is the manifest's Application; the banner test relies on it being an
     * AppControllerQ.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void mediaAndAccess() throws Exception {
        MediaFolder.file(tmp.getRoot(), "Movies/a.mp4", 100);
        MediaFolder.wav(tmp.getRoot(), "Music/c.wav", 2);
        // The scan must come after the writes, because the provider is filled from whatever exists
        // under the root when the scan runs.
        MediaFolder.scan(tmp.getRoot());
        // Permissions are granted before any activity is built, so MainActivity already holds them
        // in onCreate.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void resetStatics() {
        AppControllerQ.isItAppPurchased = false;
        AdsUtil.alertDialogbx = null;
    }

    /**
     * setupActivity runs create, start, resume and visible. Idling the main looper then runs work
     * posted during those steps, such as the pager attaching its pages.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Requires AdsUtil.alertDialogbx to be set, which building MainActivity does. The idle lets
     * any posted dismiss, finish or toast happen before the caller asserts.
     */
    private static void click(int id) {
        AdsUtil.alertDialogbx.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fourTabbedPagesAndTitleFollowsThePage() {
        MainActivity activity = start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        String[] titles = {"Videos", "Audios", "Record", "Recent Play List"};
        assertEquals(titles.length, tabs.getTabCount());
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            // Passing false skips the smooth scroll so the switch is immediate. The idle then
            // delivers the page-change callback that sets the title.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], activity.getSupportActionBar().getTitle().toString());
        }
    }

    @Test
    public void backShowsExitDialogWhereNoDismissesAndExitCloses() {
        MainActivity activity = start();
        // Back is expected to show the exit dialog instead of finishing the activity.
        activity.onBackPressed();
        assertTrue(AdsUtil.alertDialogbx.isShowing());
        click(R.id.exit_dialog_noTextView);
        assertFalse(AdsUtil.alertDialogbx.isShowing());
        assertFalse(activity.isFinishing());

        // The second round reuses the same static dialog, which shows that No only dismissed it.
        activity.onBackPressed();
        assertTrue(AdsUtil.alertDialogbx.isShowing());
        click(R.id.exit_dialog_exitTextView);
        assertFalse(AdsUtil.alertDialogbx.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogRateOpensStoreOrToastsWhenNothingHandlesIt() {
        MainActivity activity = start();
        activity.onBackPressed();
        click(R.id.exit_dialog_rateTextView);
        // The first Rate click resolves, so the started intent is recorded rather than thrown.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.mediaplayerapp", store.getDataString());

        // With checkActivities on, startActivity throws when nothing resolves the intent. The
        // activity is then expected to show the toast checked below.
        shadowOf(app).checkActivities(true);
        click(R.id.exit_dialog_rateTextView);
        assertEquals("Operation Not Supported", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitBannerAsksForAnAdAndHidesWithItsLabelOnNoFill() {
        // The banner checks depend on the app class's own setup: appOpenManager is built and
        // PRODUCT_IDs matches the PRODUCT_ID string resource.
        assertTrue(app instanceof AppControllerQ);
        assertNotNull(((AppControllerQ) app).appOpenManager);
        assertEquals(app.getString(R.string.PRODUCT_ID), AppControllerQ.PRODUCT_IDs);

        // Only create() is called and the looper is not yet idled. The first assertion therefore
        // sees the banner visible while its ad request is pending, and idling delivers the result
        // that hides the banner and label.
        Robolectric.buildActivity(MainActivity.class).create();
        View banner = AdsUtil.alertDialogbx.findViewById(R.id.exit_dialog_adView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, AdsUtil.alertDialogbx.findViewById(R.id.exit_dialog_sponTextView).getVisibility());
    }

    @Test
    public void purchasedAppHidesExitBannerAndLabelAtOnce() {
        // The flag is set before create, so both views are hidden during creation without any
        // looper idle.
        AppControllerQ.isItAppPurchased = true;
        Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(View.GONE, AdsUtil.alertDialogbx.findViewById(R.id.exit_dialog_adView).getVisibility());
        assertEquals(View.GONE, AdsUtil.alertDialogbx.findViewById(R.id.exit_dialog_sponTextView).getVisibility());
    }
}
