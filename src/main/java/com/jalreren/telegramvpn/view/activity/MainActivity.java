/*
 * Shows a paged list of proxies taken from Constants.proxies, lets the user share a proxy link or
 * open it in an installed messenger client, and surrounds these actions with banner and
 * interstitial ads, a language picker, a rating prompt and a store-version check. onCreate wires
 * the views, sets up the ads and fills the list. It then starts a background version lookup and
 * applies the saved language. Scrolling to the bottom appends the next DATA_LIMIT items through
 * updateList. Share and connect taps share one counter, splash_count, which decides when an
 * interstitial runs before the action. An AdMob failure always falls back to an AppBrain ad.
 */
package com.jalreren.telegramvpn.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbrain.AppBrainBanner;
import com.jalreren.telegramvpn.R;
import com.jalreren.telegramvpn.model.entity.Ad;
import com.jalreren.telegramvpn.model.entity.Proxy;
import com.jalreren.telegramvpn.util.AdMobManager;
import com.jalreren.telegramvpn.util.AppBrainManager;
import com.jalreren.telegramvpn.util.Constants;
import com.jalreren.telegramvpn.util.LocaleHelper;
import com.jalreren.telegramvpn.util.MyFont;
import com.jalreren.telegramvpn.util.SPManager;
import com.jalreren.telegramvpn.view.adapter.ProxyAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.AppBarLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends MyActivity implements View.OnClickListener
        ,ProxyAdapter.OnItemClickListener
{

    /**
     * Log tag used by every Log.e call in this activity, including those in the inner AsyncTask.
     */
    private final static String TAG=MainActivity.class.getSimpleName();

    /**
     * Holds this same instance, so anonymous listeners can pass the activity without writing
     * MainActivity.this.
     */
    private MainActivity mainActivity;
    /**
     * Rows currently handed to the adapter: always a prefix of Constants.proxies that grows by at
     * most DATA_LIMIT per page.
     */
    private ArrayList<Proxy> mProxies;
    /**
     * Grows by DATA_LIMIT before each page load in updateList and serves as that page's start
     * index in Constants.proxies; it is never reset here.
     */
    private int offset=0;
    private ProxyAdapter mAdapter_proxy;
    private AdMobManager adMobManager;
    /**
     * Set by setupAd before setupBannerAd reads them; rateBannerId is used later by the rate
     * dialog's rectangle ad.
     */
    private String bannerId;
    private AppBrainManager appBrainManager;
    private String rateBannerId;
    /**
     * Installed app's versionCode, read in checkNewVersion and compared with the store value in
     * onPostExecute.
     */
    private int versionCode;
    private RecyclerView mRecycler_proxy;
    private Toolbar mToolbar;
    private LinearLayout mLayout_ad_type,mLayout_retry,mLayout_request,mLayout_progressbar,mLayout_rate,mLayout_ad1,mLayout_ad2,mLayout_lang,mLayout_policy
            ,mLayout_policy2,mLayout_rate2;
    private RelativeLayout mLayout_app_bar;
    private CoordinatorLayout mLayout_main_act;
    private AVLoadingIndicatorView mProgressbar_avi,mProgressbar_load;
    private String mLang;
    private NestedScrollView mNested_scroll;
    private AppBarLayout mAppBarLayout;
    private ImageView mIcon_flag;
    private TextView mToolbar_title,mRetry_txt,mError_txt;
    /**
     * Package list built by intentMessage just before setChooserIntent reads it; only those
     * packages are kept in the chooser.
     */
    private String[] packageToBeFiltered;
    /**
     * True for 2000 ms after the first back press; a second press within that window closes all
     * activities in the task.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Starts equal to SPLASH_COUNT, so the very first share or connect shows an interstitial. For
     * example, with SPLASH_COUNT 3: call 1 shows an ad and resets to 0, and calls 2 to 4 raise it
     * to 3. Call 5 then shows an ad again, which gives one ad per SPLASH_COUNT + 1 taps.
     */
    private int splash_count =Constants.SPLASH_COUNT;
    private int ad_count=0;
    /**
     * Guards paging: it is cleared as a page load starts and set again only after the delayed
     * refresh, so repeated scroll events at the bottom trigger one load.
     */
    private boolean isMoreData=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order below matters. Views must exist before callAds, because the banner listener
        // touches mLayout_ad_type. The layout manager must be set before setData attaches the
        // adapter.
        setContentView(R.layout.activity_main);
        mainActivity=MainActivity.this;

        mProxies=new ArrayList<>();
        initView();
        callAds();
        setupProxyRecycler();
        setData();
        try
        {
            // A NameNotFoundException for this app's own package is only logged, and the screen
            // still loads.
            checkNewVersion();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Log.e(TAG,""+e.getMessage());
        }
        // mLang is read after the version check starts. onPostExecute runs on the main thread
        // after onCreate returns, so forceUpdateDialog sees the loaded value.
        mLang= spManager.loadPreferencesStr(mainActivity,SPManager.CURRENT_LANGUAGE);
        checkLangState();
        checkFirstInstall();

       mNested_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener()
       {
           @Override
           public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY)
           {
               if (v.getChildAt(v.getChildCount() - 1) != null)
               {
                   // The last child's height minus the viewport height is the largest scroll
                   // offset. Reaching it while scrollY is rising means the user hit the bottom by
                   // scrolling down; scrolling back up never triggers a load.
                   if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                           scrollY > oldScrollY)
                   {
                       if (isMoreData)
                       {
                           // Cleared before updateList so further bottom events are ignored until
                           // the delayed refresh decides whether another page exists.
                           isMoreData = false;
                           updateList();
                       }
                   }
               }
           }
       });
    }

    private void initView()
    {
        mRecycler_proxy=findViewById(R.id.mRecycler_proxy);
        mLayout_app_bar=findViewById(R.id.mLayout_app_bar);
        mToolbar=findViewById(R.id.mToolbar);
        mAppBarLayout=findViewById(R.id.mAppBarLayout);
        mLayout_main_act=findViewById(R.id.mLayout_main_act);
        mLayout_retry=findViewById(R.id.mLayout_retry);
        mLayout_request=findViewById(R.id.mLayout_request);
        mLayout_progressbar=findViewById(R.id.mLayout_progressbar);
        mLayout_rate=findViewById(R.id.mLayout_rate);
        mLayout_ad1=findViewById(R.id.mLayout_ad1);
        mLayout_ad2=findViewById(R.id.mLayout_ad2);
        mLayout_lang=findViewById(R.id.mLayout_lang);
        mLayout_policy=findViewById(R.id.mLayout_policy);
        mLayout_policy2=findViewById(R.id.mLayout_policy2);
        mLayout_rate2=findViewById(R.id.mLayout_rate2);
        mProgressbar_avi=findViewById(R.id.mProgressbar_avi);
        mProgressbar_load=findViewById(R.id.mProgressbar_load);
        mNested_scroll=findViewById(R.id.mNested_scroll);
        mIcon_flag=findViewById(R.id.mIcon_flag);
        mToolbar_title=findViewById(R.id.mToolbar_title);
        mRetry_txt=findViewById(R.id.mRetry_txt);
        mError_txt=findViewById(R.id.mError_txt);
        mLayout_ad_type=findViewById(R.id.layout_ad_type);

        // The offset listener and the click listeners both need the fields found above, so they
        // are attached last.
        changeToolbarState();
        setClickListener();
    }

    private void setClickListener()
    {
        mLayout_request.setOnClickListener(mainActivity);
        mLayout_rate.setOnClickListener(mainActivity);
        mLayout_ad1.setOnClickListener(mainActivity);
        mLayout_ad2.setOnClickListener(mainActivity);
        mLayout_policy.setOnClickListener(mainActivity);
        mLayout_policy2.setOnClickListener(mainActivity);
        mLayout_rate2.setOnClickListener(mainActivity);
        mLayout_lang.setOnClickListener(mainActivity);
    }

    private void setupProxyRecycler()
    {
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(mainActivity);
        mRecycler_proxy.setLayoutManager(layoutManager);
        mRecycler_proxy.setItemAnimator(new DefaultItemAnimator());
    }

    private void setData()
    {
      // Null means no proxy data is available yet, so only the retry layout is shown.
      if (Constants.proxies!=null)
      {

          // Takes at most DATA_LIMIT items. With DATA_LIMIT 10 and 25 proxies, items 0 to 9 are
          // shown and isMoreData becomes true; with 7 proxies all 7 are shown and isMoreData is
          // false.
          mProxies.addAll(Constants.proxies.subList(0,Math.min(Constants.DATA_LIMIT,Constants.proxies.size())));
          isMoreData=Constants.DATA_LIMIT <= mProxies.size();
          mLayout_retry.setVisibility(View.GONE);
          mRecycler_proxy.setVisibility(View.VISIBLE);
          mLayout_progressbar.setVisibility(View.GONE);
          // A new adapter is created on each call, so a later showData callback rebinds the list
          // to the current mProxies.
          mAdapter_proxy=new ProxyAdapter(mProxies,mainActivity);
          mRecycler_proxy.setAdapter(mAdapter_proxy);
          mAdapter_proxy.setOnItemClickListener(mainActivity);
      }
      else
      {
          mLayout_retry.setVisibility(View.VISIBLE);
          mRecycler_proxy.setVisibility(View.GONE);
          mLayout_progressbar.setVisibility(View.GONE);
      }
    }

    private void setupBack()
    {
        //exit app after two times push back button
        if (doubleBackToExitPressedOnce) {
            // Closes this activity and every activity below it in the same task, not just this
            // screen.
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.exit_app), Toast.LENGTH_SHORT).show();

        // Clears the flag after 2000 ms, so two presses further apart only show the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                 doubleBackToExitPressedOnce =false;
            }
        }, 2000);
    }

    private void setupAd()
    {
        //create ad object for setup ad id
        Ad ad=SPManager.getAdObj(mainActivity);
        String interAdId;

        // Ad unit IDs stored in preferences take precedence. The string resources are used only
        // when no stored Ad object exists.
        if (ad!=null)
        {
            interAdId=ad.getInter_id();
            bannerId=ad.getBanner_id();
            rateBannerId=ad.getRate_id();
        }
        else
        {
            interAdId=getString(R.string.admob_fullscreen_banner);
            bannerId=getString(R.string.admob_banner);
            rateBannerId=getString(R.string.admob_rate_banner);
        }

        //setup ad manager
        adMobManager=AdMobManager.getInstance(mainActivity, interAdId);
        appBrainManager=AppBrainManager.getInstance(mainActivity);
    }

    private void forceUpdateDialog()
    {
        // Back and outside taps cannot dismiss this dialog; "later" (no listener) and "update now"
        // can. The buttons exist only after show(), so the styling below must follow it.
        AlertDialog forceDialog=new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.force_update))
                .setPositiveButton(getString(R.string.update_now), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //open google play app or browser for google play
                        utils.openApp(mainActivity);
                    }
                })
                .setNegativeButton(getString(R.string.later), null)
                .setCancelable(false)
                .show();


        Typeface bold, regular;
        bold= ResourcesCompat.getFont(MainActivity.this, R.font.bold);
        regular= ResourcesCompat.getFont(MainActivity.this, R.font.regular);


        TextView alertTitle =  forceDialog.findViewById(android.R.id.message);
        Button buttonNo = forceDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button buttonYes = forceDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonNo.setTextColor(getResources().getColor(R.color.colorTxtBold));
        buttonYes.setTextColor(getResources().getColor(R.color.colorPrimary));

        if (null != alertTitle) {
            alertTitle.setTextColor(getResources().getColor(R.color.colorTxtBold));
            alertTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        //for apply font in positive and negative button
        if (mLang.equals("fa")) {

            MyFont.REGULAR_FA.apply(mainActivity, alertTitle);

            MyFont.REGULAR_FA.apply(mainActivity,buttonNo);
            MyFont.BOLD_FA.apply(mainActivity,buttonYes);
        } else {
            if (null != alertTitle)
                alertTitle.setTypeface(regular);

            buttonYes.setTypeface(bold);
            buttonNo.setTypeface(regular);

        }

        // Both buttons get the same width, weight and centring, so they sit evenly in the button
        // row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight=8;
        layoutParams.gravity= Gravity.CENTER;
        buttonNo.setLayoutParams(layoutParams);
        buttonYes.setLayoutParams(layoutParams);
    }

    private void checkConnectionDialog()
    {
        // The only way to leave this dialog is its retry button, which runs getData again with the
        // list views.
        AlertDialog forceDialog=new AlertDialog.Builder(MainActivity.this)
                .setMessage(getString(R.string.check_connection))
                .setPositiveButton(getString(R.string.try_again), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        getData(mLayout_progressbar, mProgressbar_avi, mLayout_retry, mRecycler_proxy);
                    }
                })
                .setCancelable(false)
                .show();

        Typeface bold, regular;
        bold= ResourcesCompat.getFont(MainActivity.this, R.font.bold);
        regular= ResourcesCompat.getFont(MainActivity.this, R.font.regular);


        TextView alertTitle =  forceDialog.findViewById(android.R.id.message);
        Button buttonYes = forceDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonYes.setTextColor(getResources().getColor(R.color.colorPrimary));

        // MATCH_PARENT width with horizontal centring puts the single retry button across the
        // dialog's button row.
        LinearLayout.LayoutParams layoutParamsYes = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParamsYes.gravity= Gravity.CENTER_HORIZONTAL;
        buttonYes.setLayoutParams(layoutParamsYes);


        if (null != alertTitle) {
            alertTitle.setTextColor(getResources().getColor(R.color.colorTxtBold));
            alertTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        //for apply font in positive button
        if (mLang.equals("fa")) {

            MyFont.REGULAR_FA.apply(mainActivity, alertTitle);
            MyFont.BOLD_FA.apply(mainActivity,buttonYes);
        } else {
            if (null != alertTitle)
                alertTitle.setTypeface(regular);

            buttonYes.setTypeface(bold);

        }

    }

    private void showRateDialog()
    {
        View view= getLayoutInflater().inflate(R.layout.dialog_exit,null);
        RatingBar mRating=view.findViewById(R.id.mRating);


        // The key listener returns true for every key, so it consumes all key events; back closes
        // the dialog explicitly.
        AlertDialog alertDialog= new AlertDialog.Builder(MainActivity.this)
                .setTitle(getString(R.string.rate_title)).setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                })
                .setView(view)
                .show();

        mRating.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {


                // Storing -1 makes onBackPressed skip the rate dialog from now on, whatever rating
                // was given.
                spManager.savePreferencesInt(MainActivity.this,SPManager.RATE_DIALOG,-1);

                alertDialog.dismiss();
                // Only a full five-star rating opens the store page; any lower rating shows a
                // snackbar instead.
                if (mRating.getRating()==5.0f)
                    utils.openApp(MainActivity.this);
                else
                    utils.showSnackBar(mLang,mLayout_main_act,R.string.rating_bar,MainActivity.this);
            }
        });
        Typeface bold;
        bold=ResourcesCompat.getFont(MainActivity.this,R.font.bold);

        // Loads a medium-rectangle ad into the dialog; the dialog's progress bar stays visible
        // until that ad loads.
        setupRateBannerAd(view.findViewById(R.id.adView_rate),view.findViewById(R.id.mProgress));
        TextView alertTitle =  alertDialog.findViewById(R.id.alertTitle);
        if (null != alertTitle) {
            alertTitle.setTextColor(getResources().getColor(R.color.colorPrimary));
        }

        //for apply font in dialog  title
        if (mLang.equals("fa")) {
            MyFont.BOLD_FA.apply(mainActivity, alertTitle);
        } else {
            if (null != alertTitle){
                alertTitle.setTypeface(bold);
            }
        }
    }

    private void showLanguageDialog()
    {
        View view=getLayoutInflater().inflate(R.layout.select_language_dialog,null);
        final AlertDialog dialog=new AlertDialog.Builder(MainActivity.this)
                .setView(view)
                .show();

        TextView mSelect_txt=view.findViewById(R.id.mSelect_txt);
        TextView mFa_txt=view.findViewById(R.id.mFa_txt);
        LinearLayout mLayout_fa=view.findViewById(R.id.mLayout_fa);
        LinearLayout mLayout_en=view.findViewById(R.id.mLayout_en);
        RadioButton mRadio_fa=view.findViewById(R.id.mRadio_fa);
        RadioButton mRadio_en=view.findViewById(R.id.mRadio_en);
        // Marks the radio button for the current mLang, with any value other than "fa" counting as
        // English.
        checkRadioButtonState(mRadio_fa,mRadio_en);

        //just persian txt
        MyFont.REGULAR_FA.apply(mainActivity,mFa_txt);
        if (mLang.equals("fa"))
            MyFont.BOLD_FA.apply(mainActivity,mSelect_txt);

        mLayout_fa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Each choice stores the locale, updates the toolbar flag and recreates the
                // activity so attachBaseContext applies the new locale.
                LocaleHelper.setLocale(mainActivity, "fa");
                mIcon_flag.setImageResource(R.drawable.flag_fa);
                languageSelected("fa");
                dialog.dismiss();

            }
        });

        mLayout_en.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                LocaleHelper.setLocale(mainActivity, "en");
                mIcon_flag.setImageResource(R.drawable.flag_en);
                languageSelected("en");
                dialog.dismiss();

            }
        });
    }

    private void changeToolbarState()
    {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A full collapse (the offset magnitude equals the total scroll range) swaps the
                // large app-bar layout for the compact toolbar. Every other offset, including
                // partial collapse, keeps the large layout.
                if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange())
                {
                    mLayout_app_bar.setVisibility(View.GONE);
                    mToolbar.setVisibility(View.VISIBLE);
                }
                else if (verticalOffset == 0)
                {
                    mLayout_app_bar.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                }
                else
                {
                    //check the middle of appbar
                    mLayout_app_bar.setVisibility(View.VISIBLE);
                    mToolbar.setVisibility(View.GONE);
                }
            }
        });
    }

    private  void shareLink(String link)
    {
        // Shared text is three lines: the proxy link, the share description, and the app_link
        // string followed by this package name.
        String textToShare = link+"\n"
                +getString(R.string.share_desc)+"\n"
                +getString(R.string.app_link) + getPackageName();
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, textToShare);
        startActivity(Intent.createChooser(sharingIntent,""));
    }

    private void intentMessage(String url)
    {
        // The nested checks list whichever of the four client packages are installed. When two or
        // more are found, a chooser limited to them is shown. When exactly one is found, the link
        // opens directly in it. When none is found, nothing happens, but connectItem checks for at
        // least one before calling here.
        if (utils.isAppAvailable(mainActivity,"org.vidogram.messenger"))
        {
            if (utils.isAppAvailable(mainActivity,"org.telegram.plus"))
            {
                if (utils.isAppAvailable(mainActivity,"org.thunderdog.challegram"))
                {
                    if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
                    {
                        packageToBeFiltered=new String[]{"org.telegram.messenger"
                                ,"org.thunderdog.challegram"
                                ,"org.vidogram.messenger"
                                ,"org.telegram.plus"};
                        setChooserIntent(url);
                    }
                    else
                    {
                        packageToBeFiltered=new String[]{"org.thunderdog.challegram"
                                ,"org.vidogram.messenger"
                                ,"org.telegram.plus"};
                        setChooserIntent(url);
                    }
                }
            else if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
                {
                    packageToBeFiltered=new String[]{"org.telegram.messenger"
                            ,"org.vidogram.messenger"
                            ,"org.telegram.plus"};
                    setChooserIntent(url);
                }
                else
                {
                    packageToBeFiltered=new String[]{"org.vidogram.messenger"
                            ,"org.telegram.plus"};
                    setChooserIntent(url);
                }
            }
            else if (utils.isAppAvailable(mainActivity,"org.thunderdog.challegram"))
            {
                if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
                {
                    packageToBeFiltered=new String[]{"org.telegram.messenger"
                            ,"org.thunderdog.challegram"
                            ,"org.vidogram.messenger"};
                    setChooserIntent(url);
                }
                else
                {
                    packageToBeFiltered=new String[]{"org.thunderdog.challegram"
                            ,"org.vidogram.messenger"};
                    setChooserIntent(url);
                }
            }
            else if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
            {
                packageToBeFiltered=new String[]{"org.telegram.messenger"
                        ,"org.vidogram.messenger"};
                setChooserIntent(url);
            }
            else
            {
               setSimpleIntent(url,"org.vidogram.messenger");
            }

        }
        else if (utils.isAppAvailable(mainActivity,"org.telegram.plus"))
        {
            if (utils.isAppAvailable(mainActivity,"org.thunderdog.challegram"))
            {
                if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
                {
                    packageToBeFiltered=new String[]{"org.telegram.messenger"
                            ,"org.thunderdog.challegram"
                            ,"org.telegram.plus"};
                    setChooserIntent(url);
                }
                else
                {
                    packageToBeFiltered=new String[]{"org.thunderdog.challegram"
                            ,"org.telegram.plus"};
                    setChooserIntent(url);
                }
            }
            else if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
            {
                packageToBeFiltered=new String[]{"org.telegram.messenger"
                        ,"org.telegram.plus"};
                setChooserIntent(url);
            }
            else
                {
                setSimpleIntent(url,"org.telegram.plus");
            }
        }
        else if (utils.isAppAvailable(mainActivity,"org.thunderdog.challegram"))
        {
            if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
            {
                packageToBeFiltered=new String[]{"org.telegram.messenger"
                        ,"org.thunderdog.challegram"};
                setChooserIntent(url);
            }
            else
            {
                setSimpleIntent(url,"org.thunderdog.challegram");
            }
        }
        else if (utils.isAppAvailable(mainActivity,"org.telegram.messenger"))
        {
            setSimpleIntent(url,"org.telegram.messenger");
        }
    }

    private void openPrivacyURL(String policyUrl)
    {
        Uri webpage = Uri.parse(policyUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        // Starts the browser only if some activity can handle the URL; otherwise the tap does
        // nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void updateList()
    {

        mProgressbar_load.setVisibility(View.VISIBLE);


        offset+=Constants.DATA_LIMIT;
        // With DATA_LIMIT 10 and 25 proxies, the first load sets offset to 10 and takes
        // subList(10, 20). The next sets offset to 20, where only 5 items remain, so it takes
        // subList(20, 25).
        final int startPosition = mProxies.size() > 0 ? offset : 0;
        int newItemCount = Constants.proxies.size() - mProxies.size();
        int itemCount = newItemCount >= Constants.DATA_LIMIT ? Constants.DATA_LIMIT : newItemCount;

        // subList is a view of Constants.proxies; addAll copies its elements into mProxies. The
        // view is still used to decide isMoreData.
        final List<Proxy> newProxies = Constants.proxies.subList(startPosition,itemCount + startPosition);
        mProxies.addAll(newProxies);

        // The scroll state is saved before the refresh and restored after it, so
        // notifyDataSetChanged does not jump the list back to the top.
        final Parcelable parcelable = mRecycler_proxy.getLayoutManager().onSaveInstanceState();

        //for show progress bar
        new Handler()
                .postDelayed(new Runnable() {
            @Override
            public void run() {

                mAdapter_proxy.notifyDataSetChanged();
                mRecycler_proxy.getLayoutManager().onRestoreInstanceState(parcelable);

                // A full page means more data may follow. A short page, such as 5 of 10, ends
                // paging, because isMoreData stays false and the scroll listener stops loading.
                isMoreData=Constants.DATA_LIMIT <= newProxies.size();

                mProgressbar_load.setVisibility(View.GONE);

            }
        },1500);

    }

    private void showSplashAd()
    {
        // The ad buttons show an interstitial with no follow-up action; AppBrain is tried only if
        // AdMob had nothing loaded.
        adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
            @Override
            public void onAdClosed()
            {

            }

            @Override
            public void onAdNotLoaded()
            {
                //if ad didnt load, call app brain ad
                appBrainManager.showAppBrainInterstitialAd(null,mainActivity);
            }
        });
    }

    private void languageSelected(String language)
    {
        changeLanguage(language);
        // recreate rebuilds the activity, which runs attachBaseContext and onCreate again with the
        // new language.
        recreate();
    }

    private void checkRadioButtonState(RadioButton radioButton_fa,RadioButton radioButton_en)
    {
        if (mLang.equals("fa"))
        {
            radioButton_fa.setChecked(true);
            radioButton_en.setChecked(false);
        }
        else
        {
            radioButton_fa.setChecked(false);
            radioButton_en.setChecked(true);
        }
    }

    private void checkLangState()
    {
        if (mLang.equals("fa"))
        {
            mIcon_flag.setImageResource(R.drawable.flag_fa);
            MyFont.REGULAR_FA.apply(mainActivity,mToolbar_title);
            MyFont.REGULAR_FA.apply(mainActivity,mError_txt);
            MyFont.REGULAR_FA.apply(mainActivity,mRetry_txt);
        }
        else
        {
            mIcon_flag.setImageResource(R.drawable.flag_en);
        }
    }

    private void checkFirstInstall()
    {
        // The flag is absent on a first launch, so the language dialog appears once, and
        // RATE_DIALOG is primed to RATE_COUNT for the back-press rating prompts.
        if (!spManager.loadPreferencesBool(mainActivity,SPManager.FIRST_INSTALL))
        {
            showLanguageDialog();
            spManager.savePreferencesInt(mainActivity,SPManager.RATE_DIALOG,Constants.RATE_COUNT);
            spManager.savePreferencesBool(mainActivity,SPManager.FIRST_INSTALL,true);
        }
    }

    private AdSize getAdSize()
    {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        // Converts the screen width from pixels to dp for the adaptive banner. For example, 1080
        // px at density 2.625 gives 411 dp after the int cast drops the fraction.
        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize
                .getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * this method using from both admob and appbrain ad
     * */
    public void setAppBrainBanner(  Context context, final ViewGroup layout)
    {
        // The AppBrain banner is added to the same container as the AdMob view, and the ad-type
        // label is made visible.
        AppBrainBanner banner = new AppBrainBanner(context);
        layout.addView(banner);
        mLayout_ad_type.setVisibility(View.VISIBLE);
    }

    private void setupRateBannerAd(RelativeLayout relativeLayout, final ProgressBar progressBar)
    {
        AdView adViewRate=new AdView(this);
        adViewRate.setAdUnitId(rateBannerId);
        AdSize rectangleSize=AdSize.MEDIUM_RECTANGLE;
        adViewRate.setAdSize(rectangleSize);
        relativeLayout.addView(adViewRate);

        AdRequest adRequest=new AdRequest.Builder().build();
        adViewRate.loadAd(adRequest);

        // The listener is set after loadAd; success hides the dialog's progress bar, and failure
        // is only logged.
        adViewRate.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                progressBar.setVisibility(View.INVISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                Log.e(TAG,""+"onAdFailedToLoad: "+errorCode);

            }
        });
    }

    private void setupBannerAd()
    {
        final RelativeLayout layout=findViewById(R.id.adView);

        AdView adView=new AdView(this);
        adView.setAdUnitId(bannerId);
        AdSize adSize=getAdSize();
        adView.setAdSize(adSize);
        layout.addView(adView);

        AdRequest adRequest=new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // If AdMob fails, an AppBrain banner is added to the same layout. If AdMob loads, the
        // ad-type label is hidden again.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                super.onAdFailedToLoad(errorCode);
                //if admob ad failed to load, show app brain banner
                setAppBrainBanner(mainActivity,layout);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                //if admob ad loaded, hide app brain ad
                mLayout_ad_type.setVisibility(View.GONE);
            }
        });
    }

    private void callAds()
    {
        // setupAd must run first, because setupBannerAd reads bannerId.
        setupAd();
        setupBannerAd();
    }

    private void setChooserIntent(String url)
    {
        List<Intent> telegramIntents = new ArrayList<>();

        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Lists every activity that handles plain-text ACTION_SEND and keeps only those from
        // packages in packageToBeFiltered. Each match becomes an ACTION_VIEW intent for the URL,
        // pinned to that package.
        List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(sendIntent, 0);
        for (int i=0; i<resInfos.size(); i++)
        {
            // keep only the telegram apps chosen in packageToBeFiltered
            ResolveInfo ri = resInfos.get(i);
            String packageName = ri.activityInfo.packageName;

            if(Arrays.asList(packageToBeFiltered).contains(packageName))
            {
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                telegramIntent.setPackage(packageName);

                telegramIntents.add(telegramIntent);
            }
        }

        // The last matching intent becomes the chooser's main target and the rest are passed as
        // extra initial intents. The list must hold at least one entry here.
        Intent chooserIntent = Intent.createChooser(telegramIntents.remove(telegramIntents.size() - 1), getString(R.string.share_title));
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, telegramIntents.toArray(new Parcelable[]{}));
        startActivity(chooserIntent);
    }

    private void setSimpleIntent(String url,String app)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Pinning the package sends the link straight to that one client with no chooser.
        intent.setPackage(app);
        startActivity(intent);
    }

    private void checkNewVersion() throws PackageManager.NameNotFoundException
    {
        //get current version of app
        PackageManager pm = getPackageManager();
        PackageInfo pInfo = pm.getPackageInfo(getPackageName(), 0);
        // The int versionCode is stored in the field for later comparison; the store lookup then
        // runs off the main thread.
        versionCode=pInfo.versionCode;
        //get new version from google play store
        new FetchAppVersionFromGooglePlayStore().execute();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.mLayout_ad1:
                showSplashAd();
                break;
                case R.id.mLayout_ad2:
                showSplashAd();
                break;
            case R.id.mLayout_lang:
                showLanguageDialog();
                break;
            case R.id.mLayout_policy:
                openPrivacyURL(getString(R.string.privacy_link));
                break;
            case R.id.mLayout_policy2:
                openPrivacyURL(getString(R.string.privacy_link));
                break;
            case R.id.mLayout_rate:
                utils.openApp(mainActivity);
                break;
            case R.id.mLayout_rate2:
                utils.openApp(mainActivity);
                break;
            case R.id.mLayout_request:
                // Prepares proxy data and fetches it again. getData receives the list, progress
                // and retry views to switch between.
                prepareProxies();
                getData(mLayout_progressbar, mProgressbar_avi, mLayout_retry, mRecycler_proxy);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // While the rate_dialog count is above 0, back counts it down and asks for a rating
        // instead of exiting. A rating sets it to -1.
        int rateCount = spManager.loadPreferencesInt(mainActivity, SPManager.RATE_DIALOG);
        if (rateCount > 0) {
            spManager.savePreferencesInt(mainActivity, SPManager.RATE_DIALOG, rateCount - 1);
            showRateDialog();
        } else {
            setupBack();
        }
    }

    @Override
    public void shareItem(final String url)
    {
        // splash_count is shared with connectItem, so share and connect taps count toward the same
        // ad interval.
        if (Constants.SPLASH_COUNT == splash_count) {

            splash_count = 0;

            //show splash ad
            adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                @Override
                public void onAdClosed()
                {
                    shareLink(url);
                }

                @Override
                public void onAdNotLoaded()
                {
                    appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                        @Override
                        public void onAdClosed() {
                            shareLink(url);
                        }

                        @Override
                        public void onAdNotLoaded()
                        {
                            shareLink(url);
                        }
                    },mainActivity);


                }
            });

        } else {
            splash_count++;
            shareLink(url);
        }
    }

    @Override
    public void connectItem(final String url)
    {
        // At least one of the four client packages must be installed. Otherwise a snackbar asks
        // the user to install one, and the ad counter is left unchanged.
        if (utils.isAppAvailable(mainActivity, "org.telegram.messenger")
                || utils.isAppAvailable(mainActivity, "org.thunderdog.challegram")
                || utils.isAppAvailable(mainActivity, "org.vidogram.messenger")
                || utils.isAppAvailable(mainActivity, "org.telegram.plus")) {

            if (Constants.SPLASH_COUNT == splash_count) {

                splash_count = 0;

                //show splash ad
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        intentMessage(url);
                    }

                    @Override
                    public void onAdNotLoaded() {
                        appBrainManager.showAppBrainInterstitialAd(new AppBrainManager.IInterstitialListener() {
                            @Override
                            public void onAdClosed() {
                                intentMessage(url);
                            }

                            @Override
                            public void onAdNotLoaded() {
                                intentMessage(url);
                            }
                        }, mainActivity);
                    }
                });

            } else {
                splash_count++;
                intentMessage(url);
            }
        } else {
            //notify user to install at least one of telegram apps
            utils.showSnackBar(mLang, mLayout_main_act, R.string.error_not_found_app, mainActivity);
        }
    }

    @Override
    public void showData()
    {
        // Callback that redraws the list after data arrives, using the same path as the initial
        // load.
        setData();
    }

    @Override
    public void showConnectionDialog()
    {
        checkConnectionDialog();
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale stored by LocaleHelper before the activity uses
        // any resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private class FetchAppVersionFromGooglePlayStore extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // This local String shadows the int field of the same name. onPostExecute, outside
            // this method, compares against the int field.
            String versionCode=null;
            String packageName=mainActivity.getPackageName();
            if (!TextUtils.isEmpty(packageName))
            Log.e(TAG,"PackageName: "+packageName);
            // Getting app version from given ID
            try {
                // Fetches the store's details page for this package in English with a 5000 ms
                // timeout. A timeout or network error lands in the IOException handler and yields
                // null.
                Document doc = Jsoup.connect("https://play.google.com/store/apps/details?id=" + packageName + "&hl=en")
                        .timeout(5000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();

                if(doc != null)
                {
                    // Finds elements whose own text contains "Current Version". The text of the
                    // last sibling of the last such element is kept, because each loop pass
                    // overwrites versionCode.
                    Elements labels = doc.getElementsContainingOwnText("Current Version");

                    for(Element e : labels)
                    {
                        if(e.siblingElements() != null)
                        {
                            Elements sibElemets = e.siblingElements();
                            for(Element mElement : sibElemets)
                            {
                                versionCode = mElement.text();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                Log.e(TAG,""+e.getMessage());
            }
            return versionCode;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null or empty result, meaning the page was not fetched or had no label, is
                // only logged.
                if (!TextUtils.isEmpty(result))
                {
                        // A non-numeric result makes parseInt throw, which the catch below logs,
                        // so no dialog appears. A numeric value above the installed versionCode
                        // shows the update dialog.
                        int newVersion= Integer.parseInt(result);
                        if (versionCode<newVersion)
                        {
                            //force user to update app
                            forceUpdateDialog();
                        }
                }
                else
                    Log.e(TAG,"incorrect result for new version");
            }catch (Exception e){
                Log.e(TAG, e.getMessage());
            }
        }
    }
}
