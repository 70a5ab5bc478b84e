/*
 * Shows either the license page or the visit-us page in a WebView, depending on a static flag,
 * with an optional toolbar that hides on scroll. A text line shows the load progress and is hidden
 * once the page is nearly done. MyWebViewClient handles every link: offline it only shows a retry
 * dialog; it sends store, microsoft and mailto links to outside apps; it loads other http and
 * https links in place. Back steps through the WebView history before closing, while the toolbar's
 * home button closes at once with a custom transition.
 */
package com.pelsalia.unixcommands.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

public class VisitUsWebview extends AppCompatActivity
{
    ObservableWebView webView;
    /**
     * url is replaced in onCreate by one of two string resources before the first load.
     */
    String TAG = "VisitUsWebview", url = "";
    TextView loadingTextview;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_us_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        // The static flag chosen elsewhere decides whether the license page or the visit-us page
        // opens.
        if(StaticValues.isLicense)
        {
            url = getResources().getString(R.string.license_url);
        }
        else
        {
            url = getResources().getString(R.string.visit_us_url);
        }

        Log.d(TAG, "Loading url : " + url);
        loadingTextview = findViewById(R.id.loading_text);

        webView = findViewById(R.id.webview);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        // The text zoom is a percentage read from the TextSize preference, so the page uses the
        // app's chosen text size.
        webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this, "TextSize"));
        Util.setFullScreen(this);

        webView.setWebChromeClient(new WebChromeClient()
        {


            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                // For example, progress 60 shows "Loading... 60 % ", while 95 or more hides the
                // text before the page fully finishes.
                if (newProgress < 95)
                {
                    loadingTextview.setVisibility(View.VISIBLE);
                    loadingTextview.setText("Loading... " + newProgress + " % ");
                }
                else
                {
                    loadingTextview.setVisibility(View.GONE);
                }

            }
        });

        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));
        // Only a stored value of exactly 1 turns on hiding the toolbar on scroll; any other value
        // leaves it fixed.
        if (Util.retrieveIntFromSharedPrefrence(this, "Scroll") == 1)
        {
            webView.setScrollViewCallbacks(new ObservableScrollViewCallbacks()
            {
                @Override
                public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging)
                {

                }

                @Override
                public void onDownMotionEvent()
                {

                }

                @Override
                public void onUpOrCancelMotionEvent(ScrollState scrollState)
                {
                    // A scroll ending in the UP state hides the action bar, and one ending in DOWN
                    // shows it again; other states leave it unchanged.
                    if (scrollState == ScrollState.UP)
                    {
                        getSupportActionBar().hide();
                    }
                    else if (scrollState == ScrollState.DOWN)
                    {
                        getSupportActionBar().show();
                    }
                }
            });
        }

        webView.setWebViewClient(new MyWebViewClient(this));
        webView.loadUrl(url);

    }


    /**
     * Back steps through pages opened inside the WebView and closes the screen only when there is
     * no history left.
     */
    @Override
    public void onBackPressed()
    {
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                goBack();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * overridePendingTransition must follow finish directly so that the closing animation applies
     * to this exit.
     */
    public void goBack()
    {
        finish();
        overridePendingTransition(R.anim.flow_out_entrance, R.anim.flow_out_exit);

    }

    /**
     * Keeps the context for the online check and the retry dialog, and routes each link either to
     * an outside app or back into the same WebView.
     */
    public class MyWebViewClient extends WebViewClient
    {
        Context context;

        MyWebViewClient(Context context)
        {
            this.context = context;
        }

        /**
         * Called on Lollipop and newer, where the link comes as a WebResourceRequest.
         */
        @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
        {

            Log.d("Inside URL", "is " + request.getUrl());

            if(!Util.isOnline(context))
            {

                Util.showRetryInternetConnectionDialog(context);
            }
            else
            {
                // The checks search anywhere in the URL text, so any link whose text contains
                // play.google, microsoft or mailto: leaves the app through Util.startOutside.
                if (request.getUrl().toString().contains("play.google") || request.getUrl().toString().contains("microsoft")  || request.getUrl().toString().contains("mailto:") )
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(request.getUrl().toString()));
                    Util.startOutside(VisitUsWebview.this, i);
                    Log.d("URL contains", "google or microsoft or mailto");
                }
                else if (URLUtil.isNetworkUrl(request.getUrl().toString()))
                {
                    webView.loadUrl(request.getUrl().toString());
                }
            }




            // Returning true stops the WebView's own load, so every in-app page load goes through
            // the explicit loadUrl above, and a link that is not http or https loads nothing.
            return true;
        }


        /**
         * Called on versions before Lollipop with the URL as a plain string; the routing matches
         * the request-based method above.
         */
        @SuppressWarnings("deprecation")
        @Deprecated
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {

            Log.d("Insidee URL", "is " + url);
            if(!Util.isOnline(context))
            {

                Util.showRetryInternetConnectionDialog(context);
            }
            else
            {
                if (url.contains("play.google") || url.contains("microsoft")  || url.contains("mailto:") )
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    Util.startOutside(VisitUsWebview.this, i);
                    Log.d("URL contains", "google or microsoft or mailto");
                }
                else if (URLUtil.isNetworkUrl(url))
                {
                    webView.loadUrl(url);
                }
            }




            // As in the request-based method, returning true leaves every load to the explicit
            // loadUrl call.
            return true;
        }


        /**
         * Only logs the start of each page load; no state changes.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            Log.v("", "Webview onPageStarted URL: " + url);

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            Log.d("Finish", "title" + view.getTitle());

        }

}}
