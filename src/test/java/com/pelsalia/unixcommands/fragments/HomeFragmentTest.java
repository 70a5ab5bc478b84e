/*
 * Robolectric tests for the home tab of MainActivity: the domain grid and its group list, the
 * related apps list, deep links handed in through SplashActivity, and native ad visibility. Each
 * test launches the app through the AppTest helpers, acts on views or adapters directly with
 * performItemClick or getView, and asserts the resulting text, colours, visibility or started
 * intents. Network state and the launch counter are set, through Robolectric shadows and shared
 * preferences, before the step they should affect.
 */
package com.pelsalia.unixcommands.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.activity.ArticleActivity;
import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.activity.SplashActivity;
import com.pelsalia.unixcommands.adapter.DomainGridAdapter;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;

public class HomeFragmentTest extends AppTest {

    @Test
    public void domainTileShowsItsGroupsUnderItsTitleAndBackReturnsToTheGrid() {
        MainActivity main = launch();
        GridView grid = main.findViewById(R.id.domain_grid);
        View tile = grid.getAdapter().getView(0, null, grid);
        assertEquals("2 chapter(s)", ((TextView) tile.findViewById(R.id.group_count)).getText());
        assertEquals(main.getResources().getColor(R.color.grid_1_bg), ((ColorDrawable) tile.getBackground()).getColor());
        // With 27 copies, the tile at index 26 must have the same colour as the first tile, so
        // tile colours are expected to repeat in a cycle that brings index 26 back to grid_1_bg.
        DomainGridAdapter manyDomains = new DomainGridAdapter(main, new ArrayList<>(Collections.nCopies(27, page(1))), new ArrayList<DisplayPage>(), null);
        assertEquals(main.getResources().getColor(R.color.grid_1_bg), ((ColorDrawable) manyDomains.getView(26, null, grid).getBackground()).getColor());
        // Tapping the first domain is expected to hide the grid and show its groups under the
        // domain title; the mini back button reverses both.
        grid.performItemClick(null, 0, 0);
        assertEquals("Files and Directories", ((TextView) main.findViewById(R.id.group_title)).getText());
        ListView groups = main.findViewById(R.id.group_list);
        assertEquals("Permissions", ((TextView) groups.getAdapter().getView(1, null, groups)).getText());
        assertEquals(View.GONE, grid.getVisibility());
        main.findViewById(R.id.mini_back_button).performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.group_list_layout).getVisibility());
    }

    @Test
    public void relatedAppOpensItsStoreLinkOnlineAndTheRetryDialogOffline() {
        MainActivity main = launch();
        ListView apps = main.findViewById(R.id.apps_list);
        apps.performItemClick(null, 1, 0);
        // While online, the second app row must start an activity for a market link; once no
        // network is active, the same tap starts nothing and shows the dialog with the try-again
        // view.
        assertEquals("market://details?id=com.example.vimbasics", shadowOf(main).getNextStartedActivity().getDataString());
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        apps.performItemClick(null, 1, 0);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void deepLinkOpensThatArticleInItsGroupOnce() {
        SplashActivity splash = splash(new Intent().putExtra("INTENTURI", "http://www.site.example/unix/processes/kill")).get();
        // idle(5000) lets the splash screen's delayed work run so that it starts MainActivity;
        // that started intent then builds the MainActivity under test, so whatever the splash put
        // into it reaches MainActivity.
        idle(5000);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idle(1000);
        ArticleActivity article = follow(main.get(), ArticleActivity.class);
        assertEquals("Watching Processes", ((TextView) article.findViewById(R.id.title)).getText());
        assertEquals("kill", shownArticle(article));
        // the user leaves, then starts the app from the launcher
        main.pause().stop().destroy();
        // A later launch from the launcher must not start the article again, so the deep link is
        // expected to act only once.
        assertNull(shadowOf(launch()).getNextStartedActivity());
    }

    @Test
    public void nativeAdsShowOnlyOnceTheLaunchCounterPassesItsEndCount() throws Exception {
        int endCount = RuntimeEnvironment.getApplication().getResources().getInteger(R.integer.native_ad_end_count);
        // Storing endCount - 1 puts the counter one short before the first launch, where ads stay
        // hidden on both tabs; after freshApp, the next launch is expected to show them on both.
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), StaticValues.AdsStopperKey, endCount - 1);
        launch();
        assertEquals(View.GONE, HomeFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, FavouriteFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());
        freshApp();
        launch();
        assertEquals(View.VISIBLE, HomeFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, FavouriteFragment.getInstance().getView().findViewById(R.id.adView).getVisibility());
    }
}
