/*
 * Tests MainActivity's proxy list under Robolectric, served by the local TestServer: a request
 * click loads a list, a failing response raises a dialog whose positive button retries, scrolling
 * to the bottom appends pages, and each row shows port, age, status colour and flag. Each test
 * sets TestServer.status and body before calling request(). It then waits with TestServer.waitFor,
 * which pumps the main looper until the adapter reaches a count, since the response is handled off
 * the main thread.
 */
package com.jalreren.telegramvpn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreren.telegramvpn.util.Constants;
import com.jalreren.telegramvpn.util.Utils;
import com.jalreren.telegramvpn.view.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProxyListTest {

    private MainActivity activity;
    private RecyclerView recycler;

    @Before
    public void setUp() throws Exception {
        // start also resets status to 200 and body to "[]", so a test's server settings never
        // carry into the next test.
        TestServer.start();
        // The static list is cleared before the activity is built, so each test begins with no
        // proxies from an earlier one.
        Constants.proxies = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        recycler = activity.findViewById(R.id.mRecycler_proxy);
    }

    /**
     * Checks the state right after the click, before any response: the progress bar shows and the
     * retry layout is hidden.
     */
    private void request() throws Exception {
        activity.findViewById(R.id.mLayout_request).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLayout_progressbar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mLayout_retry).getVisibility());
    }

    /**
     * Returns 0 while no adapter is set, which is the case until the first list arrives.
     */
    private int rows() {
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    @Test
    public void requestLoadsTheListAndShowsTheFirstPage() throws Exception {
        TestServer.body = TestServer.proxies(25);
        request();
        TestServer.waitFor(() -> rows() > 0);
        // All 25 proxies are stored, but the adapter holds only the first page of 10.
        assertEquals(25, Constants.proxies.size());
        assertEquals(10, rows());
        assertEquals(View.VISIBLE, recycler.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mLayout_progressbar).getVisibility());
    }

    @Test
    public void failureShowsTheDialogAndTryAgainLoads() throws Exception {
        TestServer.status = 500;
        // The dialog already showing is kept, so the wait below ends only when a different dialog
        // appears.
        Dialog languageDialog = ShadowDialog.getLatestDialog();
        request();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != languageDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.check_connection), message.getText().toString());

        // The server is switched to success before Try again is clicked, so the retried request
        // returns 3 proxies.
        TestServer.status = 200;
        TestServer.body = TestServer.proxies(3);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.waitFor(() -> rows() == 3);
    }

    @Test
    public void scrollingToTheBottomAppendsPagesUntilAShortOne() throws Exception {
        TestServer.body = TestServer.proxies(25);
        request();
        TestServer.waitFor(() -> rows() > 0);
        NestedScrollView scroll = activity.findViewById(R.id.mNested_scroll);
        // Starting from 10 rows, each scroll to the bottom adds one page: 20, then 25 (a short
        // page of 5), then still 25.
        for (int expected : new int[]{20, 25, 25}) {
            // A short idle lets the content lay out first, so the child's height used for the
            // scroll is current.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
            // Advances the main looper 1.5 s so any work the scroll posted, timed posts included,
            // runs before the count is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(expected, rows());
        }
    }

    @Test
    public void rowShowsPortDateStatusColourAndFlag() throws Exception {
        // The first date is 300000 ms (5 minutes) before now, in local time. The second row has an
        // unparseable date and an unknown country.
        TestServer.body = "[{\"link\":\"l1\",\"country\":\"russian federation\",\"port\":\"443\","
                + "\"date\":\"" + DateFormat.format("yyyy-MM-dd'T'HH:mm:ss", System.currentTimeMillis() - 300000)
                + "\",\"status\":\"online\"},"
                + "{\"link\":\"l2\",\"country\":\"atlantis\",\"port\":\"8080\","
                + "\"date\":\"not a date\",\"status\":\"offline\"}]";
        request();
        TestServer.waitFor(() -> rows() == 2);
        // Lets the RecyclerView lay out its children, which getChildAt needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        View first = recycler.getChildAt(0);
        assertEquals("443", text(first, R.id.mPort_txt));
        // The leading space is part of the shown text.
        assertEquals(" 5 minutes ago", text(first, R.id.mUpdate_txt));
        assertEquals(activity.getColor(R.color.colorAccent), ((TextView) first.findViewById(R.id.mStatus_txt)).getCurrentTextColor());
        assertEquals(R.drawable.flag_russia, flag(first));
        // Height is the device width divided by 1.5 and truncated, e.g. a width of 320 gives 213.
        assertEquals((int) (Utils.getDeviceWidth(activity) / 1.5), first.findViewById(R.id.mLayout_container).getLayoutParams().height);

        View second = recycler.getChildAt(1);
        // An unparseable date is shown as given.
        assertEquals(" not a date", text(second, R.id.mUpdate_txt));
        assertEquals(activity.getColor(R.color.colorOffline), ((TextView) second.findViewById(R.id.mStatus_txt)).getCurrentTextColor());
        assertEquals(R.drawable.flag_pirate, flag(second));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int flag(View row) {
        // Reads the resource id the row's drawable was created from, through Robolectric's shadow.
        return shadowOf(((ImageView) row.findViewById(R.id.mCountry_icon)).getDrawable()).getCreatedFromResId();
    }
}
