/*
 * Tests for Util's group lookup and its favourites store. One test loads the pages held in
 * DataHolder after launch and checks the three static positions that Util.loadGroupById writes
 * into StaticValues. The other stores favourites and then checks the keys in the favourites
 * SharedPreferences file, lookup by id, and removal.
 */
package com.pelsalia.unixcommands.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.bean.DisplayPage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class UtilTest extends AppTest {

    private static void assertPositions(int domain, int group, int article) {
        // Compares all three positions as one list, so a failure shows them side by side.
        assertEquals(Arrays.asList(domain, group, article), Arrays.asList(StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition));
    }

    @Test
    public void loadGroupByIdStoresThePositionsOfTheDomainGroupAndArticle() {
        MainActivity main = launch();
        ArrayList<DisplayPage> pages = (ArrayList<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES);
        Util.loadGroupById(main, pages, page(212));
        assertPositions(2, 0, 1);
        // Each call overwrites the stored positions, so this assertion checks page(12)'s own
        // positions and not values left from page(212).
        Util.loadGroupById(main, pages, page(12));
        assertPositions(0, 1, 0);
    }

    @Test
    public void favouritesAreKeyedByCurrentIdBelowPageTypeFourAndByTitleFromIt() {
        Context context = RuntimeEnvironment.getApplication();
        DisplayPage article = new DisplayPage();
        article.setPageType(3);
        article.setCurrentID(111L);
        DisplayPage note = new DisplayPage();
        note.setPageType(4);
        note.setCurrentID(5L);
        note.setTitle("My note");
        Util.storeFavourites(context, article);
        Util.storeFavourites(context, note);
        SharedPreferences favourites = context.getSharedPreferences(StaticValues.favouriteKey, Context.MODE_PRIVATE);
        // A page of type 3 is keyed by its current ID and one of type 4 by its title; the entry
        // added next is not JSON, and it must not stop isFavourite from finding id 5 under the "My
        // note" key.
        assertEquals(new HashSet<>(Arrays.asList("111", "My note")), favourites.getAll().keySet());
        favourites.edit().putString("broken", "not json").commit();
        assertTrue(Util.isFavourite(context, 5L));
        assertFalse(Util.isFavourite(context, 6L));
        Util.removeFavourite(context, article);
        Util.removeFavourite(context, note);
        // Removing both pages must delete only their own keys and leave the foreign entry in
        // place.
        assertEquals(new HashSet<>(Arrays.asList("broken")), favourites.getAll().keySet());
    }
}
