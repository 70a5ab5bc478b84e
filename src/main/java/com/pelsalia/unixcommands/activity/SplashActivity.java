/*
 * Decides at launch whether to show the command pages stored on the device or to download them
 * again, then hands over to MainActivity, sometimes after an interstitial ad. onCreate starts the
 * ad load, reads the HTML page template from assets, raises a launch counter and calls loadApp.
 * The download path signs in anonymously, reads one database node once, wraps each page in the
 * template, stores the JSON and the sync date in shared preferences and opens MainActivity. The
 * stored path decodes that JSON and starts a timer. The adLoad and appLoad flags let the ad
 * callbacks and the timer agree on which of them opens MainActivity.
 */
package com.pelsalia.unixcommands.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.bean.SettingsBean;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SplashActivity extends AppCompatActivity
{

    /**
     * Built in loadFireBaseData from three string resources, so it is set only on the download
     * path.
     */
    DatabaseReference mainReference;
    /**
     * Not cancelable, so both database callbacks must dismiss it or it would stay on screen.
     */
    ProgressDialog progressDialog;
    private FirebaseAuth firebaseAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    public ArrayList<DisplayPage> displayPages = new ArrayList<>();
    /**
     * Delay in milliseconds before timeHandler may open MainActivity on the stored-data path.
     */
    int SPLASH_TIME_OUT = 4000;
    /**
     * Static and assigned in loadWebHolder; readFileContent reads through it, so loadWebHolder
     * must run before any asset is read.
     */
    static AssetManager assetManager;
    private InterstitialAd interstitialAd;
    String TAG = "SplashActivity";
    boolean login = false;
    SettingsBean settingsBean;
    /**
     * Template whose #TITLE# and #CONTENT# markers loadData fills for each downloaded page, so it
     * must be loaded before a download result arrives.
     */
    public String webHolder;
    /**
     * Stays null when the launching intent has no INTENTURI extra; loadIntent forwards it only
     * when set.
     */
    Uri intentUri;
    String jsonData = "";
    /**
     * True once the interstitial has loaded and false again after a failed load; timeHandler reads
     * it to decide whether to leave the hand-over to the ad.
     */
    private boolean adLoad = false;
    /**
     * Set whenever MainActivity is opened without the ad, so a late onAdLoaded does not show an ad
     * over a splash that is already closing.
     */
    private boolean appLoad = false;
    Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // The ad load starts first so that it runs alongside the data loading below.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.test_device_1))
                .addTestDevice(getResources().getString(R.string.test_device_2))
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
                adLoad = true;
                // The ad is shown only once the launch counter exceeds the configured count, and
                // only if neither the timer nor the download moves on by itself (appLoad).
                if(Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey)>getResources().getInteger(R.integer.interstitial_ad_end_count))
                {
                    if(!appLoad)
                    {
                        // Closing this ad calls onAdClosed, and on this path that is what opens
                        // MainActivity.
                        interstitialAd.show();
                    }
                }
                else
                {
                    Log.d(TAG, "onAdLoaded : interstitial ad is hidden");
                }

                Log.i("Ads", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                // With the flag false, timeHandler opens MainActivity itself instead of waiting
                // for an ad that will never close.
                adLoad = false;
                Log.i("Ads", "onAdFailedToLoad");
            }

            @Override
            public void onAdOpened()
            {
                Log.i("Ads", "onAdOpened");
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.i("Ads", "onAdLeftApplication");
            }

            @Override
            public void onAdClosed()
            {
                loadMainActivity();
                Log.i("Ads", "onAdClosed");
            }
        });
        // The template must be in place before loadApp, because a download result passes every
        // page through it.
        loadWebHolder();
        // Raises the stored launch counter once per onCreate. For example, with an end count of 3,
        // the launch that lifts the counter from 3 to 4 is the first that may show the ad.
        Util.storeIntIntoSharedPrefrence(this, StaticValues.AdsStopperKey, Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey)+1);
        Log.d(TAG, "LoADINg app for : "+Util.retrieveIntFromSharedPrefrence(this, StaticValues.AdsStopperKey)+" th time");
        try
        {
            // getExtras() is null when there are no extras, and Uri.parse rejects a null string;
            // both throw here and are caught, which leaves intentUri null.
            intentUri = Uri.parse(getIntent().getExtras().getString("INTENTURI"));
        }
        catch (Exception e)
        {
            Log.e(TAG, "INTENT URI Exception : "+e.toString() );
        }
        // Fixed default settings, published through DataHolder under SETTINGS for the other
        // screens; nothing here is read from preferences.
        settingsBean  = new SettingsBean(false, false, true, true, false, getResources().getString(R.string.tab_1_header), "PROGRESS"
                , "BOARD", "FAVOURITE", R.drawable.ic_main_grid,false, "ANON");

        DataHolder.get().setLargeData(DataHolder.SETTINGS, settingsBean);

        Log.d(TAG, "is online : "+Util.isOnline(this));
        loadApp();
    }


    void loadApp()
    {
        // Java groups this as "no stored pages, or (stored pages older than the limit and
        // online)". A first launch therefore tries the download even offline, while stale data is
        // refreshed only when online. For example, with a limit of 3 days, data synced 5 days ago
        // is downloaded again when online and read from preferences when offline.
        if( (!isSharedPreferencesData()) || (!(getSyncDateDifference()<= getResources().getInteger(R.integer.sync_date_difference))) && Util.isOnline(this))
        {
            // The download opens MainActivity itself, so no interstitial is shown on this path.
            appLoad = true;
            processFireBaseLogin();
        }
        else
        {
            Log.d(TAG, "Loading app from shared pref");
            // Reached only when mainKey holds a value, which getSharedPreferencesData needs.
            getSharedPreferencesData();
            timeHandler();
        }
    }

    public void processFireBaseLogin()
    {
        firebaseAuth = FirebaseAuth.getInstance();
        // The sign-in is asynchronous, and the listener bound to this activity receives its single
        // result.
        firebaseAuth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>()
                {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task)
                    {
                        if (task.isSuccessful())
                        {
                            // The database is read only after sign-in succeeds.
                            loadFireBaseData();
                            login = true;
                        }
                        else
                        {
                            Log.w(TAG, "signInAnonymously:failure", task.getException());
                            // A failed sign-in never opens MainActivity; the retry dialog and the
                            // toast are all that happens.
                            Util.showRetryInternetConnectionDialog(SplashActivity.this);
                            Toast.makeText(SplashActivity.this, "Some error occurred while syncing. Please make sure that you are online ",
                                    Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }



    /**
     * Counts whole days since the date that setSharedPreferencesData stored; both methods must use
     * the same dd-MM-yyyy pattern.
     */
    public int getSyncDateDifference()
    {

        int days = 0;
        String last_sync = Util.retrieveStringFromSharedPref(this, StaticValues.SyncedDate);
        DateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH);
        try
        {
            Log.d(TAG, "lastSynced : "+last_sync);
            Date prevDate = simpleDateFormat.parse(last_sync);
            Date currentDate = new Date();
            long diffInMs = (currentDate.getTime() - prevDate.getTime());
            // Integer division drops the part of a day, so 36 hours since the last sync gives 1
            // day.
            long diffInDays  = diffInMs / (1000 * 60 * 60 * 24);
            days = (int) diffInDays;
            Log.d(TAG, "diffInDays : "+diffInDays);

        }
        catch (Exception e)
        {
            // a missing or unreadable sync date counts as zero days
            days = 0;
        }
        return days;
    }


    public void loadFireBaseData()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Downloading Content");
        progressDialog.setCancelable(false);
        Log.d(TAG, "loadFireBaseData : firststart : "+Util.retrieveBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey));
        // The flag is read before it is cleared below, so only the first download shows the
        // first-start message. It is cleared even if that download then fails.
        if(Util.retrieveBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey))
        {
            progressDialog.setMessage("Please make sure that your device is online when app is loaded for the first time. Do not Interrupt!");
        }
        else
        {
            progressDialog.setMessage("Syncing data with server. Do not Interrupt!");
        }
        Util.storeBooleanInSharedPref(getApplicationContext(), StaticValues.firstStartKey, false);
        progressDialog.show();
        mainReference = Util.getDatabase().getReference().child(getResources().getString(R.string.child_1)).child(getResources().getString(R.string.child_2)).child(getResources().getString(R.string.child_3));
        Log.d(TAG, "mainReference : " + mainReference.getKey());

        // The node is read once, so MainActivity opens once and the pages are added once.
        mainReference.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {

                Log.w("JSONx", "Data :" + dataSnapshot.toString());
                // Order matters: loadData fills displayPages, and setSharedPreferencesData then
                // serializes that list before MainActivity opens. Storing first would save a list
                // without the new pages.
                loadData(dataSnapshot);
                setSharedPreferencesData();
                progressDialog.dismiss();
                loadMainActivity();

            }


            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                Log.e(TAG, "onCancelled : database error : " + databaseError);
                Toast.makeText(SplashActivity.this, "Error occurred while logging in. Please check your internet connection and try again", Toast.LENGTH_SHORT).show();
                // On cancellation the dialog closes but MainActivity is not opened, so the splash
                // screen stays up.
                progressDialog.dismiss();
            }
        });

        Log.d(TAG, "Auto sync enabled");
    }


    /**
     * True for any stored string under mainKey, including an empty one.
     */
    public boolean isSharedPreferencesData()
    {
        if(Util.retrieveStringFromSharedPref(this, StaticValues.mainKey)!=null)
        {
            return true;
        }
        return false;

    }

    public void getSharedPreferencesData()
    {
        Gson gson = new Gson();
        String json = Util.retrieveStringFromSharedPref(this, StaticValues.mainKey);
        // The TypeToken keeps the generic element type, so Gson builds DisplayPage objects and not
        // generic maps.
        Type type = new TypeToken<List<DisplayPage>>(){}.getType();
        List<DisplayPage> dps = gson.fromJson(json, type);
        // Clearing first keeps a repeated call from duplicating pages.
        displayPages.clear();
        displayPages.addAll(dps);
        // Sorts ascending by order number, so 3, 1, 2 become 1, 2, 3; Collections.sort is stable,
        // so equal numbers keep their stored order.
        Collections.sort(displayPages, new Comparator<DisplayPage>() {
            @Override
            public int compare(DisplayPage o1, DisplayPage o2)
            {
                return Integer.compare(o1.getOrderNo(), o2.getOrderNo());
            }
        });
        for (int i=0; i<displayPages.size();i++)
        {
            Log.d(TAG, "title : "+displayPages.get(i).getTitle()+" : order no : "+displayPages.get(i).getOrderNo());
        }
        DataHolder.get().setLargeData(DataHolder.DISPLAY_PAGES, displayPages);

    }

    public void setSharedPreferencesData()
    {
        Gson gson = new Gson();
        // The pages saved here are the ones already wrapped in the template, so the stored path
        // can use them without loadWebHolder's output.
        String json = gson.toJson(displayPages);
        Date cDate = new Date();
        String fDate = new SimpleDateFormat("dd-MM-yyyy",Locale.ENGLISH).format(cDate);
        Util.storeStringInSharedPref(this, StaticValues.SyncedDate, fDate);
        Util.storeStringInSharedPref(this, StaticValues.mainKey, json);
    }

    public void loadMainActivity()
    {
        Intent intent = new Intent(this, MainActivity.class);
        loadIntent(intent);
    }
     /**
      * Loads the page template; the lookup of the Files folder has no effect on any state.
      */
     void loadWebHolder()
     {
         assetManager = getAssets();
         try
         {
             String list[] = assetManager.list("Files");
             for (int i=0; i<list.length; i++)
             {
             }
         }
         catch (IOException e)
         {
             e.printStackTrace();
         }


         try
         {
             // If the file cannot be read, readFileContent returns "NO", which has no markers, so
             // each downloaded page's content would become that string.
             webHolder = readFileContent("AMS/datapage.html");
         }
         catch (IOException e)
         {
             e.printStackTrace();
         }
     }
    public void loadData(DataSnapshot dataSnapshot)
    {


        // Children whose value is null, or that map to a null DisplayPage, are skipped.
        for (DataSnapshot data : dataSnapshot.getChildren())
        {
            if (data.getValue() != null)
            {
                DisplayPage displayPage = data.getValue(DisplayPage.class);
                if (displayPage != null)
                {
                    // Pages that lack a title or content are still added, but without the template
                    // or the entity replacements.
                    if(displayPage.getTitle()!=null && displayPage.getPageContent()!=null)
                    {
                        // &nbsp; is replaced first. For example, "Tar&nbsp;&amp;&nbsp;Gzip"
                        // becomes "Tar and Gzip".
                        String title = displayPage.getTitle().replaceAll("&nbsp;", " ");
                        title = title.replaceAll("&amp;", "and");
                        title = title.replaceAll("&#39;" , "'");
                        Log.d(TAG, "After replacement : title : "+title);
                        // String.replace swaps every literal occurrence of the marker; the page
                        // content goes in exactly as received.
                        String webData = webHolder.replace("#TITLE#", title);
                        webData = webData.replace("#CONTENT#", displayPage.getPageContent());
                        displayPage.setPageContent(webData);
                        displayPage.setTitle(title);
                    }
                    displayPages.add(displayPage);
                }
            }
        }

        // The same ascending order by order number that the stored path uses.
        Collections.sort(displayPages, new Comparator<DisplayPage>() {
            @Override
            public int compare(DisplayPage o1, DisplayPage o2)
            {
                return Integer.compare(o1.getOrderNo(), o2.getOrderNo());
            }
        });

        if (displayPages != null)
        {
            DataHolder.get().setLargeData(DataHolder.DISPLAY_PAGES, displayPages);
        }

    }

    public void timeHandler()
    {

        // The Handler is created on the thread that runs onCreate, so run executes there after
        // SPLASH_TIME_OUT.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "signInAnonymously:success");
                // Opens MainActivity unless the ad has loaded and the counter is past the end
                // count. In that case onAdLoaded has already shown the ad, and onAdClosed opens
                // MainActivity. For example, if no ad has loaded within 4000 ms, the app opens now
                // whatever the counter says.
                if(!adLoad || Util.retrieveIntFromSharedPrefrence(getApplicationContext(), StaticValues.AdsStopperKey)<=getResources().getInteger(R.integer.interstitial_ad_end_count))
                {
                    appLoad = true;
                    loadMainActivity();
                }

            }
        }, SPLASH_TIME_OUT);


    }


    /**
     * Returns the asset's text decoded with the platform charset, or "NO" if opening or reading it
     * fails.
     */
    public String readFileContent(String assetFile) throws IOException
    {
        String s = "NO";
        try
        {
            InputStream inputStream = assetManager.open(assetFile);
            // The buffer is sized from available() and filled by a single read.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            s  = new String(buffer);

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return s;
    }





    @Override
    public void onStart()
    {
        super.onStart();

    }








    public void loadIntent(Intent intent)
    {
        // CLEAR_TOP removes any activities above an existing MainActivity in the task instead of
        // stacking a second one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (intentUri != null)
        {
            Log.d(TAG, "intentUri not null");
            intent.putExtra("INTENTURI", intentUri.toString());
        }
        Log.w("JSONx", "displayPages : " + displayPages.size());
        Log.w("JSONx", jsonData);
        startActivity(intent);
        // Finishing the splash keeps Back in MainActivity from returning to it.
        finish();
    }
}
