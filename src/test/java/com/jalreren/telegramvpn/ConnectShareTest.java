/*
 * Robolectric tests of the connect and share buttons on proxy rows, and of the ad fallbacks on the
 * main screen. Most tests start TestServer, clear the shared proxy list, launch MainActivity, make
 * the server answer with two proxies and tap a button on the first row. Installed messengers are
 * faked through the shadow package manager, and started activities are read back from the shadow
 * activity. Interstitial attempts are counted from the line AdMobManager logs when it finds no
 * loaded ad, so each test compares against a count taken beforehand.
 */
package com.jalreren.telegramvpn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.AppBrainBanner;
import com.google.android.gms.ads.AdView;
import com.jalreren.telegramvpn.model.entity.Ad;
import com.jalreren.telegramvpn.util.Constants;
import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ConnectShareTest {

    /**
     * Link of the first row that TestServer.proxies(2) produces; both connect and share must pass
     * it on unchanged.
     */
    private static final String LINK = "tg://proxy?server=s0";
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // Constants.proxies is static and outlives a test, so clearing it keeps one test's list
        // out of the next.
        Constants.proxies = null;
    }

    private void launchWithRows() throws Exception {
        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The body is set before the click so the request the click starts receives two proxies.
        TestServer.body = TestServer.proxies(2);
        activity.findViewById(R.id.mLayout_request).performClick();
        RecyclerView recycler = activity.findViewById(R.id.mRecycler_proxy);
        // The response comes back asynchronously, so this waits until the list has laid out at
        // least one row.
        TestServer.waitFor(() -> recycler.getChildCount() > 0);
        // Idling the main looper for 100 ms runs posted layout work so the rows are ready to be
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void tap(int id) {
        RecyclerView recycler = activity.findViewById(R.id.mRecycler_proxy);
        // Always the first row, whose link is LINK. Idling afterwards lets posted work such as the
        // snackbar or the ad attempt run.
        recycler.getChildAt(0).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Two registrations: installPackage makes a package lookup find the package, and the resolve
     * info lists it as a handler of plain-text ACTION_SEND. Together they make the package count
     * as installed for either kind of lookup.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = packageName;
        resolveInfo.activityInfo.name = "Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), resolveInfo);
    }

    private long interstitialTries() {
        // Returns a running total for the whole process, so callers compare it with a value they
        // took before the action.
        return ShadowLog.getLogsForTag("AdMobManager").stream()
                .filter(log -> log.msg.equals("interstitial not loaded")).count();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void connectWithoutTelegramShowsTheSnackbar() throws Exception {
        launchWithRows();
        tap(R.id.mLayout_connect);
        // With no client installed nothing starts, and the snackbar shows error_not_found_app
        // instead.
        assertNull(nextStarted());
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.error_not_found_app), snackbar.getText().toString());
    }

    @Test
    public void connectOpensTheOneInstalledClient() throws Exception {
        install(Constants.TELEGRAM_PACKAGE);
        launchWithRows();
        tap(R.id.mLayout_connect);
        Intent intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(LINK, intent.getDataString());
        // With exactly one client, the intent is tied to that package and no chooser appears.
        assertEquals(Constants.TELEGRAM_PACKAGE, intent.getPackage());
    }

    @Test
    public void connectWithSeveralClientsOffersAChooserOfThem() throws Exception {
        install(Constants.TELEGRAM_PACKAGE);
        install(Constants.PLUS_MESSENGER);
        install("some.other.app");
        launchWithRows();
        tap(R.id.mLayout_connect);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent main = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        // some.other.app also handles text/plain but is not offered. Only the two known messengers
        // appear, one as the main intent and one as an initial intent, and sorting removes any
        // dependence on which is which.
        assertEquals(1, others.length);
        String[] packages = {main.getPackage(), ((Intent) others[0]).getPackage()};
        java.util.Arrays.sort(packages);
        assertArrayEquals(new String[]{Constants.TELEGRAM_PACKAGE, Constants.PLUS_MESSENGER}, packages);
        assertEquals(LINK, main.getDataString());
    }

    @Test
    public void shareSendsTheLinkAndInterstitialsAlternateAcrossActions() throws Exception {
        install(Constants.TELEGRAM_PACKAGE);
        launchWithRows();
        long before = interstitialTries();

        tap(R.id.mLayout_share);
        Intent chooser = nextStarted();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the link, share_desc, then app_link followed by the package name, one
        // per line.
        assertEquals(LINK + "\n" + activity.getString(R.string.share_desc) + "\n"
                + activity.getString(R.string.app_link) + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));
        // The first share tries an interstitial once.
        assertEquals(before + 1, interstitialTries());

        tap(R.id.mLayout_connect);
        assertEquals(LINK, nextStarted().getDataString());
        // The connect that follows makes no attempt: interstitials are tried on every other
        // action, counting across connect and share.
        assertEquals(before + 1, interstitialTries());

        tap(R.id.mLayout_share);
        assertEquals(Intent.ACTION_CHOOSER, nextStarted().getAction());
        // The second share is the third action, so it tries again.
        assertEquals(before + 2, interstitialTries());
    }

    @Test
    public void tapWhileTheListIsRefreshedDoesNothing() throws Exception {
        install(Constants.TELEGRAM_PACKAGE);
        launchWithRows();
        RecyclerView recycler = activity.findViewById(R.id.mRecycler_proxy);
        // Until the next layout, the rows' adapter positions are unknown.
        recycler.getAdapter().notifyDataSetChanged();
        recycler.getChildAt(0).findViewById(R.id.mLayout_connect).performClick();
        recycler.getChildAt(0).findViewById(R.id.mLayout_share).performClick();
        // Neither click may start anything while the row's position is unknown.
        assertNull(nextStarted());
    }

    @Test
    public void failedBannerFallsBackToAppBrainWithTheStoredAdIds() throws Exception {
        Ad ad = new Ad();
        ad.setBanner_id("stored-banner");
        ad.setInter_id("stored-inter");
        // The ad ids are stored before launch, so the activity builds its banner from them.
        SPManager.setAdObj(RuntimeEnvironment.getApplication(), ad);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the AdMob banner's load finish and fail, which brings in the AppBrain
        // fallback.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup banner = activity.findViewById(R.id.adView);
        // The AdMob view comes first and carries the stored banner id; the AppBrain banner is
        // added after it as the second child.
        assertEquals("stored-banner", ((AdView) banner.getChildAt(0)).getAdUnitId());
        assertTrue(banner.getChildAt(1) instanceof AppBrainBanner);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_ad_type).getVisibility());

        long before = interstitialTries();
        activity.findViewById(R.id.mLayout_ad1).performClick();
        activity.findViewById(R.id.mLayout_ad2).performClick();
        // Each of the two ad buttons makes one AdMob interstitial attempt.
        assertEquals(before + 2, interstitialTries());
    }
}
