/*
 * Process-wide singleton that requests a proxy list from a URL and hands the outcome to one
 * registered OnShowResult listener. Success delivers the response body, while a non-2xx response
 * or any network failure delivers null, so the listener cannot tell these cases apart.
 * setOnShowResult must run before a response arrives, since both callbacks call the listener
 * directly.
 */
package com.jalreren.telegramvpn.model;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.jalreren.telegramvpn.model.entity.Proxy;
import com.jalreren.telegramvpn.model.network.APIClient;
import com.jalreren.telegramvpn.model.network.APIInterface;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyRepository {

    private static final String TAG = MyRepository.class.getSimpleName();
    private static MyRepository myRepository;
    private MutableLiveData<ArrayList<Proxy>> proxies;
    private APIInterface apiInterface;



    private MyRepository() {
        proxies = new MutableLiveData<>();
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance and one API client.
     */
    public  static synchronized   MyRepository getInstance() {
        if (myRepository == null)
            myRepository = new MyRepository();

        return myRepository;
    }
    public void callRetrofitApi(String  key) {
        Log.e(TAG, "callRetrofitApi: " + key);
        apiInterface.getProxies(key).enqueue(new Callback<ArrayList<Proxy>>() {
            @Override
            public void onResponse(Call<ArrayList<Proxy>> call, Response<ArrayList<Proxy>> response) {
                if (response.isSuccessful()) {
                    onShow.setResult(response.body());

                } else {
                    onShow.setResult(null);

                }
            }
            @Override
            public void onFailure(Call<ArrayList<Proxy>> call, Throwable t) {
                // The two branches differ only in the logged hint; the listener receives null
                // either way.
                if (t instanceof SocketTimeoutException) {
                    Log.e(TAG, "onFailure" + t.getMessage() + "Oops something went wrong");

                } else {
                    Log.e(TAG, "onFailure" + t.getMessage() + "check your internet connection");
                }
                onShow.setResult(null);
            }
        });
    }

    public MutableLiveData<ArrayList<Proxy>> getResponseList() {
        return proxies;
    }

    private OnShowResult onShow;

    public void setOnShowResult(OnShowResult onShow) {
        this.onShow = onShow;
    }

    public interface OnShowResult {
        void setResult(ArrayList<Proxy> list);
    }
}
