/*
 * Runs the Retrofit client against TestServer. One test covers Gson parsing of the ad list. The
 * other covers CallbackWithRetry after a refused connection, counting onFailure calls until the
 * first call and its retries have all failed.
 */
package com.jalreren.telegramvpn;

import static org.junit.Assert.assertEquals;

import com.jalreren.telegramvpn.model.CallbackWithRetry;
import com.jalreren.telegramvpn.model.entity.Ad;
import com.jalreren.telegramvpn.model.entity.Proxy;
import com.jalreren.telegramvpn.model.network.APIClient;
import com.jalreren.telegramvpn.model.network.APIInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private APIInterface api;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        // APIClient builds a single Retrofit and reads base.url only when it first does so.
        api = APIClient.getClient().create(APIInterface.class);
    }

    @Test
    public void getAdInfoParsesTheAdList() throws Exception {
        // The keys match the Ad fields; "___class" and the fractional "created" check that the
        // unusual name and the float value map across.
        TestServer.body = "[{\"banner_id\":\"b1\",\"inter_id\":\"i1\",\"___class\":\"Ads\",\"created\":1.5}]";
        ArrayList<Ad> ads = api.getAdInfo("ads").execute().body();
        assertEquals(1, ads.size());
        assertEquals("b1", ads.get(0).getBanner_id());
        assertEquals("Ads", ads.get(0).get___class());
        // A delta of 0 is enough because 1.5 is exact in float.
        assertEquals(1.5f, ads.get(0).getCreated(), 0f);
    }

    @Test
    public void failedCallIsRetriedThreeTimesWithClones() throws Exception {
        int port;
        // Port 0 asks for a free port. Closing the socket right away leaves nothing listening
        // there, so the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        AtomicInteger failures = new AtomicInteger();
        api.getProxies("http://127.0.0.1:" + port + "/list").enqueue(new CallbackWithRetry<ArrayList<Proxy>>() {
            @Override
            public void onResponse(Call<ArrayList<Proxy>> call, Response<ArrayList<Proxy>> response) {
            }

            @Override
            public void onFailure(Call<ArrayList<Proxy>> call, Throwable t) {
                failures.incrementAndGet();
                // super.onFailure is what retries, each time with a clone of the call.
                super.onFailure(call, t);
            }
        });
        // Four failures: the first call and three retries.
        TestServer.waitFor(() -> failures.get() == 4);
        // The extra sleep and idle give time for a fifth failure to show up, so a count of exactly
        // 4 shows that retrying stops.
        Thread.sleep(300);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, failures.get());
    }
}
