/*
 * Robolectric tests for which tabs MainActivity's view pager builds from the settings flags.
 * launchWith runs the splash screen, then overwrites the SETTINGS entry in DataHolder before
 * following the started MainActivity. The pager is therefore built from the test's flags.
 */
package com.pelsalia.unixcommands.fragments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.activity.SplashActivity;
import com.pelsalia.unixcommands.bean.SettingsBean;
import com.pelsalia.unixcommands.utils.DataHolder;

import org.junit.Test;

public class TabFragmentTest extends AppTest {

    /** Launches with these tab flags in place of the app's own. */
    private static ViewPager launchWith(boolean progress, boolean board, boolean favourites) {
        SplashActivity splash = splash(new Intent()).get();
        idle(5000);
        // The replacement happens after the splash work has run and before MainActivity is built,
        // so the pager reads these flags and not the ones in place before.
        DataHolder.get().setLargeData(DataHolder.SETTINGS, new SettingsBean(progress, board, favourites, true, false, "HOME", "PROGRESS", "BOARD", "FAVOURITE", R.drawable.ic_main_grid, false, "ANON"));
        return follow(splash, MainActivity.class).findViewById(R.id.viewpager);
    }

    @Test
    public void progressAndBoardTabsOpenAndFavouritesIsTheLastTab() throws Exception {
        // With only the board flag set, BOARD is expected at index 1, right after the home tab;
        // with progress and favourites set, FAVOURITE is expected at index 2 as the last tab.
        assertEquals("BOARD", launchWith(false, true, false).getAdapter().getPageTitle(1));
        freshApp();
        ViewPager pager = launchWith(true, false, true);
        pager.setCurrentItem(2);
        assertEquals("FAVOURITE", pager.getAdapter().getPageTitle(2));
        assertEquals(View.VISIBLE, FavouriteFragment.getInstance().getView().findViewById(R.id.no_favourites_text).getVisibility());
    }
}
