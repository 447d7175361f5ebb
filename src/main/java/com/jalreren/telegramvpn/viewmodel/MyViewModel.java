/*
 * Wraps the shared repository: building one starts a request for the given type and keeps the
 * repository's LiveData, which observers read through getProxyList.
 */
package com.jalreren.telegramvpn.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.jalreren.telegramvpn.model.MyRepository;
import com.jalreren.telegramvpn.model.entity.Proxy;

import java.util.ArrayList;

public class MyViewModel extends AndroidViewModel {

    private static final String TAG = "MyViewModel";

    private MyRepository myRepository;
    private MutableLiveData<ArrayList<Proxy>> proxyList;

    /**
     * Every construction issues a new request before taking the LiveData.
     */
    public MyViewModel(@NonNull Application application, String type) {
        super(application);
        myRepository = MyRepository.getInstance();
        myRepository.callRetrofitApi(type);
        proxyList = myRepository.getResponseList();
    }

    public MutableLiveData<ArrayList<Proxy>> getProxyList() {
        return proxyList;
    }
}
