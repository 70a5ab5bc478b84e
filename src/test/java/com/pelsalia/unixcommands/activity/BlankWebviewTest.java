/*
 * Starts BlankWebview with a URL placed in DataHolder and drives its web view clients by hand. It
 * checks the loading text, the page title, that a file link is left to the web view, and that back
 * walks the history before home closes the screen.
 */
package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.utils.DataHolder;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BlankWebviewTest extends AppTest {

    @Test
    public void showsTheUrlWithItsProgressFollowsThePageTitleAndWalksBack() {
        String url = "https://www.example.org/mv.html";
        DataHolder.get().setLargeData(DataHolder.URL, url);
        BlankWebview web = Robolectric.buildActivity(BlankWebview.class).setup().get();
        WebView webView = web.findViewById(R.id.BlankWebEngine);
        TextView urlText = web.findViewById(R.id.url_text);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 42);
        // While the page loads, the text is the progress line and then the URL on the next line;
        // at 100 only the URL is left.
        assertEquals("Loading... 42 %\n" + url, urlText.getText().toString());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(url, urlText.getText().toString());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        assertEquals(webView.getTitle(), web.getTitle());
        // false leaves the link to the WebView itself, so the activity makes no loadUrl of its own
        // and the last loaded URL stays the same.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///sdcard/notes.html"));
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        shadowOf(webView).setCanGoBack(true);
        // While the web view can go back, back steps through its history rather than closing the
        // screen.
        web.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(web.isFinishing());
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }
}
