/*
 * Supplies the application and the type string that ViewModelProvider cannot pass to MyViewModel
 * on its own, and can start the repository request as soon as the factory is built.
 */
package com.jalreren.telegramvpn.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class MyViewModelFactory implements ViewModelProvider.Factory {

    private Application mApplication;
    private String mParam;

    public MyViewModelFactory(Application application, String param, boolean isPreload) {
        mApplication = application;
        mParam = param;
        if (isPreload) {
            // Constructing the view model triggers the repository request right away
            new MyViewModel(mApplication, mParam);
        }
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored and the cast is unchecked, so this factory fits only requests for
        // MyViewModel.
        return (T) new MyViewModel(mApplication, mParam);
    }
}
