/*
 * Retrofit service whose GET methods take the full or relative request URL as an argument; each
 * returns a list built from the response body.
 */
package com.jalreren.telegramvpn.model.network;

import com.jalreren.telegramvpn.model.entity.Ad;
import com.jalreren.telegramvpn.model.entity.Proxy;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface APIInterface {

    @GET
    Call<ArrayList<Proxy>> getProxies(@Url String url);

    @GET
    Call<ArrayList<Ad>> getAdInfo(@Url String url);


}
