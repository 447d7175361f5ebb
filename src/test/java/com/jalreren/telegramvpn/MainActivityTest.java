package com.jalreren.telegramvpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.jalreren.telegramvpn.util.Constants;
import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private final SPManager spManager = new SPManager();

    @Before
    public void setUp() {
        Constants.proxies = null;
        // Launching here means every test starts after the first-launch work, such as the language
        // dialog.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void pressBack() {
        // Down followed by up makes a complete key press; idling then runs any work that back
        // posts.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private void resolve(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        // Any package and class name will do; the lookup matches only on the action and the data
        // URI.
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    @Test
    public void firstLaunchShowsRetryPanelAndLanguageDialog() {
        // No list has been loaded on first launch, so the retry panel is shown in place of the
        // list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLayout_retry).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mRecycler_proxy).getVisibility());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((RadioButton) dialog.findViewById(R.id.mRadio_en)).isChecked());
        // The first launch stores a countdown of 3 for the rate dialog.
        assertEquals(3, spManager.loadPreferencesInt(activity, SPManager.RATE_DIALOG));
    }

    @Test
    public void backShowsTheRateDialogWhileCountedThenExitsOnADoubleBack() {
        // Starting from 3, each back press shows the rate dialog and lowers the countdown by one,
        // so the loop expects 2, 1 and then 0. Back on the dialog dismisses it.
        for (int count = 2; count >= 0; count--) {
            pressBack();
            Dialog rate = ShadowDialog.getLatestDialog();
            assertTrue(rate.findViewById(R.id.mRating) != null && rate.isShowing());
            assertEquals(count, spManager.loadPreferencesInt(activity, SPManager.RATE_DIALOG));
            rate.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertFalse(rate.isShowing());
        }
        // At 0 no rate dialog appears. The first back press only shows the exit_app toast and does
        // not finish the activity.
        pressBack();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // After 2.1 s the earlier press no longer counts, so the next press only toasts again. The
        // press after that, within the window, finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        pressBack();
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }

    private RatingBar showRateDialog() {
        // A countdown of 1 makes the next back press show the dialog and bring the countdown to 0.
        spManager.savePreferencesInt(activity, SPManager.RATE_DIALOG, 1);
        pressBack();
        return ShadowDialog.getLatestDialog().findViewById(R.id.mRating);
    }

    @Test
    public void fiveStarsOpenTheStorePageAndFewerThankTheUser() {
        showRateDialog().setRating(5);
        // Any rating stores -1. Five stars also open the store page.
        assertEquals(-1, spManager.loadPreferencesInt(activity, SPManager.RATE_DIALOG));
        // No market app resolves yet, so the store page opens through the app_link web fallback.
        assertEquals(activity.getString(R.string.app_link) + activity.getPackageName(), nextStarted().getDataString());

        showRateDialog().setRating(3);
        // A low rating starts nothing; idling lets the thank-you snackbar appear.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, spManager.loadPreferencesInt(activity, SPManager.RATE_DIALOG));
        assertNull(nextStarted());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.rating_bar), snackbar.getText().toString());
    }

    @Test
    public void rateButtonsPreferTheMarketApp() {
        activity.findViewById(R.id.mLayout_rate).performClick();
        // Without a market handler, the first button falls back to the web link. Once the market
        // URI resolves, the second button uses it.
        assertEquals(activity.getString(R.string.app_link) + activity.getPackageName(), nextStarted().getDataString());
        resolve("market://details?id=" + activity.getPackageName());
        activity.findViewById(R.id.mLayout_rate2).performClick();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void privacyButtonsOpenThePolicyOnlyWhenAnAppResolvesIt() {
        activity.findViewById(R.id.mLayout_policy).performClick();
        // With no handler, the policy button starts nothing, unlike the rate buttons, which fall
        // back to the web link.
        assertNull(nextStarted());
        resolve(activity.getString(R.string.privacy_link));
        activity.findViewById(R.id.mLayout_policy2).performClick();
        assertEquals(activity.getString(R.string.privacy_link), nextStarted().getDataString());
    }

    @Test
    public void collapsedAppBarShowsTheToolbar() {
        AppBarLayout appBar = activity.findViewById(R.id.mAppBarLayout);
        // Collapses without animation. Idling lets the offset listener swap the toolbar and the
        // expanded bar.
        appBar.setExpanded(false, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mToolbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mLayout_app_bar).getVisibility());
        appBar.setExpanded(true, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, activity.findViewById(R.id.mToolbar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLayout_app_bar).getVisibility());
    }

    @Test
    public void unreachableStoreShowsNoUpdateDialog() throws Exception {
        // On first launch the latest dialog is the language dialog, so any update dialog would
        // replace it.
        Dialog languageDialog = ShadowDialog.getLatestDialog();
        // Waits for the log line saying the version check got no usable result, then checks that
        // no newer dialog appeared.
        TestServer.waitFor(() -> ShadowLog.getLogsForTag("MainActivity").stream()
                .anyMatch(log -> log.msg.equals("incorrect result for new version")));
        assertEquals(languageDialog, ShadowDialog.getLatestDialog());
    }
}
