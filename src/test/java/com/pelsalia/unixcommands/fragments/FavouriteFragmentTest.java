/*
 * Robolectric tests for the favourites tab and its list adapter. One test moves MainActivity's
 * view pager to the favourites page before and after storing a favourite, then taps the row and
 * follows the started ArticleActivity. The other builds FavouriteListAdapter directly to check how
 * each row's group subtitle is filled.
 */
package com.pelsalia.unixcommands.fragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.activity.ArticleActivity;
import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.adapter.FavouriteListAdapter;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.utils.Util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class FavouriteFragmentTest extends AppTest {

    @Test
    public void favouritesTabListsThemAfreshAndATapOpensTheArticleInItsGroup() {
        MainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.viewpager);
        View favourites = FavouriteFragment.getInstance().getView();
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.no_favourites_text).getVisibility());

        // Moving the pager to page 0 and back to page 1 is what lets the tab list the newly stored
        // favourite; the empty-state text is expected to be hidden only after this round trip.
        Util.storeFavourites(main, page(212));
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        assertEquals(View.GONE, favourites.findViewById(R.id.no_favourites_text).getVisibility());
        ListView list = favourites.findViewById(R.id.favourite_list);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("kill", ((TextView) row.findViewById(R.id.article_title)).getText());
        assertEquals("Processes - Watching Processes", ((TextView) row.findViewById(R.id.group_title)).getText());

        // Tapping the row is expected to switch the pager back to the first page and start
        // ArticleActivity, showing that article under its group title.
        list.performItemClick(null, 0, 0);
        assertEquals(0, pager.getCurrentItem());
        ArticleActivity article = follow(main, ArticleActivity.class);
        assertEquals("Watching Processes", ((TextView) article.findViewById(R.id.title)).getText());
        assertEquals("kill", shownArticle(article));
    }

    @Test
    public void subtitleNamesOnlyTheParentsThatExist() {
        MainActivity main = launch();
        // Row 0 is expected to name its parent group, while the row for page(1) is expected to
        // hide the subtitle.
        FavouriteListAdapter adapter = new FavouriteListAdapter(main, new ArrayList<DisplayPage>(Arrays.asList(page(12), page(1))));
        TextView group = adapter.getView(0, null, new FrameLayout(main)).findViewById(R.id.group_title);
        assertEquals("Files and Directories", group.getText());
        assertEquals(View.GONE, adapter.getView(1, null, new FrameLayout(main)).findViewById(R.id.group_title).getVisibility());
    }
}
