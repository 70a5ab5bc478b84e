/*
 * Robolectric tests for the VisitUsWebview activity. Each test builds and sets up the activity,
 * finds its WebView, then drives it through Robolectric shadows. The tests feed progress values to
 * the chrome client, hand URLs to the web view client, press back or the home item, and scroll.
 * Assertions cover the loading text, which URLs start another activity and which load in place,
 * and the retry dialog when no network is active. They also cover finishing and the action bar's
 * visibility under the stored "Scroll" preference.
 */
package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class VisitUsWebviewTest extends AppTest {

    /**
     * Simulates a tap on a link by calling the installed WebViewClient directly, so the activity's
     * routing decision runs without any real page load; the returned boolean is ignored and
     * callers assert on its effects instead.
     */
    private static void clickLink(WebView webView, String url) {
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    private static void scrollTo(WebView webView, int y) {
        // The ACTION_UP event after the scroll lets handling tied to the end of a touch see the
        // new offset; idle(1000) then runs queued main-thread work before the caller asserts.
        webView.scrollTo(0, y);
        webView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle(1000);
    }

    @Test
    public void showsTheLoadingTextBelowNinetyFivePercent() {
        VisitUsWebview visitUs = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        WebView webView = visitUs.findViewById(R.id.webview);
        TextView loading = visitUs.findViewById(R.id.loading_text);
        // 94 is the last value expected to keep the text visible and 95 the first to hide it, so
        // this pair pins the boundary.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 94);
        assertEquals("Loading... 94 % ", loading.getText().toString());
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 95);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void opensStoreLinksOutsideWhenAnAppTakesThemLoadsWebLinksInPlaceAndShowsTheRetryDialogOffline() {
        VisitUsWebview visitUs = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        WebView webView = visitUs.findViewById(R.id.webview);
        clickLink(webView, "https://play.google.com/store/apps/details?id=com.example.vimbasics");
        assertEquals("https://play.google.com/store/apps/details?id=com.example.vimbasics", shadowOf(visitUs).getNextStartedActivity().getDataString());
        clickLink(webView, "https://www.site.example/about");
        assertEquals("https://www.site.example/about", shadowOf(webView).getLastLoadedUrl());
        // getNextStartedActivity consumes the queue, so null here means the web link click started
        // nothing and only loaded in place.
        assertNull(shadowOf(visitUs).getNextStartedActivity());
        // A file URL is expected neither to load nor to replace the last loaded URL.
        clickLink(webView, "file:///sdcard/notes.html");
        assertEquals("https://www.site.example/about", shadowOf(webView).getLastLoadedUrl());
        // With activity checking on, starting an intent that no activity resolves throws, so this
        // mailto click passes only if nothing is started and nothing is thrown when no app takes
        // the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        clickLink(webView, "mailto:contact@site.example");
        assertNull(shadowOf(visitUs).getNextStartedActivity());
        // Clearing the active network makes the device look offline; the next web link must then
        // leave the last loaded URL unchanged and show a dialog holding the try-again view.
        shadowOf((ConnectivityManager) visitUs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clickLink(webView, "https://www.site.example/apps");
        assertEquals("https://www.site.example/about", shadowOf(webView).getLastLoadedUrl());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tryagain));
    }

    @Test
    public void backWalksThePageHistoryAndUpCloses() {
        VisitUsWebview visitUs = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        WebView webView = visitUs.findViewById(R.id.webview);
        // Setting canGoBack to true makes back step through the WebView history instead of closing
        // the activity.
        shadowOf(webView).setCanGoBack(true);
        visitUs.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(visitUs.isFinishing());
        shadowOf(visitUs).clickMenuItem(android.R.id.home);
        assertTrue(visitUs.isFinishing());
    }

    @Test
    public void scrollingUpHidesTheActionBarAndDownShowsItWhenScrollIsOne() {
        // The preference is stored before the activity is built, so it is already set when setup
        // runs.
        Util.storeIntIntoSharedPrefrence(RuntimeEnvironment.getApplication(), "Scroll", 1);
        VisitUsWebview visitUs = Robolectric.buildActivity(VisitUsWebview.class).setup().get();
        WebView webView = visitUs.findViewById(R.id.webview);
        scrollTo(webView, 100);
        assertFalse(visitUs.getSupportActionBar().isShowing());
        scrollTo(webView, 0);
        assertTrue(visitUs.getSupportActionBar().isShowing());
    }
}
