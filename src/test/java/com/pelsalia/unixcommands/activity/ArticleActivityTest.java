/*
 * Checks ArticleActivity as it is reached from MainActivity by tapping a domain tile and then a
 * group. The tests cover moving between articles with the buttons and the drawer, the favourite
 * toggle, the two kinds of link, the native ad, and the text size and fullscreen preferences. Each
 * test starts from a fresh launch set up by AppTest.
 */
package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ArticleActivityTest extends AppTest {

    /** Draws the screen while the clock runs, so that the drawer's slide finishes. */
    private static void settle(ArticleActivity article) {
        // The canvas size does not matter, since only the drawing matters: each draw lets the
        // drawer's slide take its next step. Twenty rounds of 50 ms come to one second.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            idle(50);
            article.getWindow().getDecorView().draw(canvas);
        }
    }

    private static boolean visible(ArticleActivity article, int id) {
        return article.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void groupOpensAtItsFirstArticleWithItsArticlesInTheDrawer() {
        // Index 0 picks the first domain tile and then that domain's first group.
        ArticleActivity article = openGroup(launch(), 0, 0);
        assertEquals("Listing and Moving", ((TextView) article.findViewById(R.id.title)).getText());
        assertEquals("Listing and Moving", ((TextView) article.findViewById(R.id.article_drawer_header)).getText());
        // Article HTML is loaded with the asset folder as its base, so relative paths in a page
        // resolve inside the app's assets.
        assertEquals("file:///android_asset/AMS/", shadowOf((WebView) article.findViewById(R.id.page_content)).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals("ls", shownArticle(article));
        ListView drawerList = article.findViewById(R.id.right_drawer_list);
        // The drawer lists the group's articles in order: row 1 is the second article, and the
        // group holds three.
        assertEquals("mv", ((TextView) drawerList.getAdapter().getView(1, null, drawerList)).getText());
        assertEquals(3, drawerList.getAdapter().getCount());
        // On the first article there is nothing before it, so the previous button is hidden.
        assertFalse(visible(article, R.id.previous_article_button));

        article.findViewById(R.id.next_article_button).performClick();
        assertEquals("mv", shownArticle(article));
        assertTrue(visible(article, R.id.previous_article_button) && visible(article, R.id.next_article_button));
        // Picking drawer row 2 jumps straight to the last article, which hides the next button.
        drawerList.performItemClick(null, 2, 0);
        assertEquals("cp", shownArticle(article));
        assertFalse(visible(article, R.id.next_article_button));
        article.findViewById(R.id.previous_article_button).performClick();
        assertEquals("mv", shownArticle(article));

        DrawerLayout drawer = article.findViewById(R.id.drawer_layout);
        // After these steps the drawer is expected to be open, so the first menu tap below closes
        // it.
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        shadowOf(article).clickMenuItem(R.id.action_drawer);
        // The slide is animated, so isDrawerOpen only changes once settle has let it finish.
        settle(article);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        shadowOf(article).clickMenuItem(R.id.action_drawer);
        settle(article);
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
        shadowOf(article).clickMenuItem(android.R.id.home);
        assertTrue(article.isFinishing());
    }

    private static MenuItem tapMenuItem(ArticleActivity article, int id) {
        // The item comes from the toolbar's menu, so the test can read the icon that the handler
        // swaps on that same item.
        MenuItem item = ((Toolbar) article.findViewById(R.id.toolbar)).getMenu().findItem(id);
        // The handler is called directly so that it runs on exactly this MenuItem object.
        article.onOptionsItemSelected(item);
        return item;
    }

    private static void clickLink(ArticleActivity article, String url) {
        WebView webView = article.findViewById(R.id.page_content);
        // This calls the page's WebViewClient the way a web view does when a link is tapped.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    @Test
    public void favouriteMenuItemAddsAndRemovesTheShownArticle() {
        ArticleActivity article = openGroup(launch(), 0, 0);
        MenuItem favourite = tapMenuItem(article, R.id.action_favourite);
        assertEquals("Added to Favourite", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favourite, shadowOf(favourite.getIcon()).getCreatedFromResId());
        // 111 is the currentID of the shown first article, which is the key the favourite store
        // uses.
        assertTrue(Util.isFavourite(article, 111L));
        tapMenuItem(article, R.id.action_favourite);
        assertEquals("Removed from Favourites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unfavourite, shadowOf(favourite.getIcon()).getCreatedFromResId());
        assertFalse(Util.isFavourite(article, 111L));
    }

    @Test
    public void inAppLinkClosesTheArticleAndOpensTheLinkedOneInItsGroup() {
        MainActivity main = launch();
        ArticleActivity article = openGroup(main, 0, 0);
        // A link to another article in the app does not load in place; the activity finishes and
        // hands back a result.
        clickLink(article, "http://www.site.example/unix/processes/kill");
        assertTrue(article.isFinishing());
        // Passing the finished article's result to MainActivity lets it start the linked article
        // in that article's own group.
        shadowOf(main).receiveResult(article.getIntent(), shadowOf(article).getResultCode(), shadowOf(article).getResultIntent());
        ArticleActivity linked = follow(main, ArticleActivity.class);
        assertEquals("Watching Processes", ((TextView) linked.findViewById(R.id.title)).getText());
        assertEquals("kill", shownArticle(linked));
    }

    @Test
    public void otherLinkOpensBlankWebviewOnlineAndTheRetryDialogOffline() {
        ArticleActivity article = openGroup(launch(), 0, 0);
        clickLink(article, "https://www.example.org/mv.html");
        assertNotNull(follow(article, BlankWebview.class));
        // The external URL reaches BlankWebview through DataHolder, not through the intent.
        assertEquals("https://www.example.org/mv.html", DataHolder.get().getLargeData(DataHolder.URL));
        // With no active network the same kind of link starts nothing and shows the retry dialog.
        shadowOf((ConnectivityManager) article.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickLink(article, "https://www.example.org/cp.html");
        assertNull(shadowOf(article).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void nativeAdStaysHiddenUntilOneHasLoaded() {
        launch();
        // The activity is built directly rather than from a group, so it is given the downloaded
        // pages as its article list.
        DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES));
        ActivityController<ArticleActivity> controller = Robolectric.buildActivity(ArticleActivity.class).create();
        // Right after create, no ad has loaded yet, so the ad view is hidden.
        assertFalse(visible(controller.get(), R.id.adView));
        controller.start().resume().visible();
        idle(1000);
        // Once resumed and given a second, an ad has loaded and the view shows.
        assertTrue(visible(controller.get(), R.id.adView));
    }

    @Test
    public void textSizeAndFullscreenPreferencesApply() {
        // These values are stored before launch: text zoom 150 and fullscreen on (1).
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), "TextSize", 150);
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), "Fullscreen", 1);
        ArticleActivity article = openGroup(launch(), 0, 0);
        assertEquals(150, ((WebView) article.findViewById(R.id.page_content)).getSettings().getTextZoom());
        assertTrue((article.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        clickLink(article, "https://www.example.org/mv.html");
        BlankWebview web = follow(article, BlankWebview.class);
        // BlankWebview applies the same stored text zoom and fullscreen flag as the article
        // screen.
        assertEquals(150, ((WebView) web.findViewById(R.id.BlankWebEngine)).getSettings().getTextZoom());
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
