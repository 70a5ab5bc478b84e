/*
 * Checks the splash's choices: download on first start or when the cache is old, open from a young
 * cache, and show error dialogs and toasts when sign-in or the database fails. It also checks the
 * launch counter that decides the interstitial, the INTENTURI extra being handed on, and the sync
 * age in days. The cache helper writes the stored pages and a sync date in dd-MM-yyyy, so a test
 * can set the cache's age.
 */
package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SplashActivityTest extends AppTest {

    /** Caches these pages as synced that many days ago. */
    private static void cache(String pagesJson, int daysAgo) {
        Util.storeStringInSharedPref(RuntimeEnvironment.getApplication(), StaticValues.mainKey, pagesJson);
        // 86400000 ms is one day, so 6 days ago gives the date six calendar days before today.
        Util.storeStringInSharedPref(RuntimeEnvironment.getApplication(), StaticValues.SyncedDate,
                new SimpleDateFormat("dd-MM-yyyy").format(new Date(System.currentTimeMillis() - daysAgo * 86400000L)));
    }

    private static CharSequence progressMessage() {
        // The latest dialog is taken to be the splash's progress dialog.
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage();
    }

    @Test
    public void launchReachesMainActivityWithTheDomainGridFilled() {
        MainActivity main = launch();
        assertEquals(3, ((GridView) main.findViewById(R.id.domain_grid)).getAdapter().getCount());
    }

    @Test
    public void firstLaunchDownloadsWrapsCleansSortsAndCachesThePages() {
        assertNotNull(launch());
        assertTrue(progressMessage().toString().contains("loaded for the first time"));
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        List<DisplayPage> cached = new Gson().fromJson(Util.retrieveStringFromSharedPref(RuntimeEnvironment.getApplication(), StaticValues.mainKey),
                new TypeToken<List<DisplayPage>>() {}.getType());
        // The sample database gives 14 pages, stored sorted by orderNo.
        assertEquals(14, cached.size());
        for (int i = 1; i < cached.size(); i++) {
            assertTrue(cached.get(i - 1).getOrderNo() <= cached.get(i).getOrderNo());
        }
        assertEquals("Files and Directories", cached.get(0).getTitle());
        assertEquals("chmod 'u+x'", cached.get(10).getTitle());
        // Each page body is wrapped in a whole HTML document, and the page keeps its own heading
        // and code.
        assertTrue(cached.get(7).getPageContent().matches("(?s)<!DOCTYPE html>.*<h1>ls</h1>\\s*<p><code>ls -l</code>.*</html>\\s*"));
        // A finished download stamps today's date as the sync date.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy").format(new Date()),
                Util.retrieveStringFromSharedPref(RuntimeEnvironment.getApplication(), StaticValues.SyncedDate));
    }

    @Test
    public void youngCacheOpensMainActivityAfterTheSplashDelay() {
        // No readable database file here, so the pages can only come from the cache.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json");
        // A cache synced 6 days ago still counts as young, so no download happens.
        cache("[{\"title\": \"Cached\", \"pageType\": 1}]", 6);
        SplashActivity splash = splash(new Intent()).get();
        idle(3000);
        // At 3 s the splash delay is not over, and MainActivity only starts by 5 s.
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(2000);
        assertNotNull(follow(splash, MainActivity.class));
        assertEquals("Cached", ((List<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES)).get(0).getTitle());
    }

    @Test
    public void oldCacheIsDownloadedAgainWithTheSyncingMessage() {
        // An 8-day-old cache is too old, so the pages are downloaded again.
        cache("[]", 8);
        // firstStartKey set to false chooses the syncing message over the first-time one.
        Util.storeBooleanInSharedPref(RuntimeEnvironment.getApplication(), StaticValues.firstStartKey, false);
        assertNotNull(launch());
        assertEquals("Syncing data with server. Do not Interrupt!", progressMessage());
        assertEquals(14, ((List<?>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES)).size());
    }

    @Test
    public void signInFailureShowsTheRetryDialogAndToast() {
        // A database file that does not exist makes sign-in fail, so the splash stays put and
        // shows the retry dialog.
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "missing.json");
        SplashActivity splash = splash(new Intent()).get();
        idle(5000);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Some error occurred while syncing"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void databaseErrorShowsItsToastAndDismissesTheProgressDialog() throws Exception {
        // A file that is not valid JSON makes the database read fail after sign-in, so the
        // progress dialog is dismissed.
        File broken = File.createTempFile("database", ".json");
        Files.writeString(broken.toPath(), "{ not json");
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, broken.getPath());
        SplashActivity splash = splash(new Intent()).get();
        idle(5000);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && shadowOf(progress).hasBeenDismissed());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error occurred while logging in"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void launchCounterRisesOncePerLaunch() {
        // Each launch adds one, so two launches from zero leave 2.
        splash(new Intent());
        splash(new Intent());
        assertEquals(2, Util.retrieveIntFromSharedPrefrence(RuntimeEnvironment.getApplication(), StaticValues.AdsStopperKey));
    }

    @Test
    public void interstitialShowsOnlyOnceTheCounterPassesItsEndCount() {
        cache("[]", 0);
        int endCount = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.interstitial_ad_end_count);
        // Launch adds one, so this launch runs at exactly the end count, and the next runs one
        // past it.
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), StaticValues.AdsStopperKey, endCount - 1);
        // at the end count: no interstitial, so MainActivity waits for the splash delay
        SplashActivity atEndCount = splash(new Intent()).get();
        // At the end count no ad shows, so nothing has started half a second after an ad would
        // close.
        idle(InterstitialAd.SHOWN_MILLIS + 500);
        assertNull(shadowOf(atEndCount).getNextStartedActivity());
        idle(1000);
        assertNotNull(shadowOf(atEndCount).getNextStartedActivity());
        // past it: the interstitial shows, and closing it opens MainActivity before the splash delay
        SplashActivity pastEndCount = splash(new Intent()).get();
        // One past the end count the ad shows, and its close starts MainActivity before the splash
        // delay ends.
        idle(InterstitialAd.SHOWN_MILLIS + 500);
        assertNotNull(shadowOf(pastEndCount).getNextStartedActivity());
        idle(5000);
        // The splash delay passing later does not start MainActivity a second time.
        assertNull(shadowOf(pastEndCount).getNextStartedActivity());
    }

    @Test
    public void downloadLaunchPastTheEndCountOpensMainActivityOnceWithNoInterstitial() {
        int endCount = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.interstitial_ad_end_count);
        // The counter becomes end count plus one, but with no cache the download path runs, and it
        // starts MainActivity once and shows no ad.
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), StaticValues.AdsStopperKey, endCount);
        SplashActivity splash = splash(new Intent()).get();
        idle(InterstitialAd.SHOWN_MILLIS + 5000);
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void intentUriIsHandedOnToMainActivity() {
        // An INTENTURI extra given at launch is passed on unchanged in the intent that starts
        // MainActivity.
        SplashActivity splash = splash(new Intent().putExtra("INTENTURI", "http://www.site.example/unix/files/ls")).get();
        idle(5000);
        assertEquals("http://www.site.example/unix/files/ls", shadowOf(splash).getNextStartedActivity().getStringExtra("INTENTURI"));
    }

    @Test
    public void syncAgeCountsWholeDaysAndAMissingOrUnreadableDateAsZero() {
        SplashActivity splash = splash(new Intent()).get();
        // With no stored date the age is 0.
        assertEquals(0, splash.getSyncDateDifference());
        cache("[]", 2);
        assertEquals(2, splash.getSyncDateDifference());
        // A date that does not parse as dd-MM-yyyy also gives an age of 0.
        Util.storeStringInSharedPref(splash, StaticValues.SyncedDate, "yesterday");
        assertEquals(0, splash.getSyncDateDifference());
    }
}
