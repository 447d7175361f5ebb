/*
 * Base activity for the screens: subclasses supply showData and showConnectionDialog, and
 * prepareProxies connects them to the repository's result callback. getData puts the screen in its
 * loading state and builds a MyViewModelFactory with Constants.MY_KEY. The factory is not stored,
 * so constructing it is its only effect here. changeLanguage only stores the choice.
 */
package com.jalreren.telegramvpn.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalreren.telegramvpn.model.MyRepository;
import com.jalreren.telegramvpn.model.entity.Proxy;
import com.jalreren.telegramvpn.util.Constants;
import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.util.Utils;
import com.jalreren.telegramvpn.viewmodel.MyViewModelFactory;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

/**
 * Base of the app's screens: loads the proxy list and saves the language.
 */
public abstract class MyActivity extends AppCompatActivity {

    protected SPManager spManager = new SPManager();
    /**
     * Utils has only static methods, so this instance only gives another way to reach them.
     */
    protected Utils utils = new Utils();

    /**
     * A loaded list becomes Constants.proxies and is shown; a failed load asks to check the
     * connection.
     */
    public void prepareProxies() {
        MyRepository.getInstance().setOnShowResult(new MyRepository.OnShowResult() {
            @Override
            public void setResult(ArrayList<Proxy> list) {
                // A null list is the only failure signal this callback gets.
                if (list != null) {
                    // The list goes into the static Constants.proxies, where other code reads it;
                    // the tests reset it to null before each run.
                    Constants.proxies = list;
                    showData();
                } else {
                    showConnectionDialog();
                }
            }
        });
    }

    public void getData(LinearLayout progressLayout, AVLoadingIndicatorView avi, LinearLayout retryLayout,
                        RecyclerView recycler) {
        // Loading state: the spinner is shown and the retry panel and list are hidden until
        // showData or showConnectionDialog changes them.
        progressLayout.setVisibility(View.VISIBLE);
        avi.setVisibility(View.VISIBLE);
        retryLayout.setVisibility(View.GONE);
        recycler.setVisibility(View.GONE);
        new MyViewModelFactory(getApplication(), Constants.MY_KEY, true);
    }

    public void changeLanguage(String language) {
        // Only saves the language. It takes effect when a context is next built through
        // LocaleHelper.onAttach.
        spManager.savePreferencesStr(this, SPManager.CURRENT_LANGUAGE, language);
    }

    public abstract void showData();

    public abstract void showConnectionDialog();
}
