/*
 * Opens a single web address in a full-screen web view. It reads the address that the article
 * screen stored in DataHolder under URL before starting this activity. While the page loads, a
 * label shows the progress percentage above the address; after loading, the screen title becomes
 * the page title. Link clicks go through MyWebViewClient, which either lets the web view follow
 * the link or loads it here after an online check. The back key steps through the web view's
 * history before closing the screen.
 */
package com.pelsalia.unixcommands.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.Util;

public class BlankWebview extends AppCompatActivity
{
    ObservableWebView webView;
    TextView urlTextview;
    String TAG="BlankWebview";
    /**
     * Replaced in onCreate by the address from DataHolder and not changed afterwards, so the label
     * keeps showing the starting address even after links are followed.
     */
    String url="";
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_webview);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        url=(String) DataHolder.get().getLargeData(DataHolder.URL);
        Log.d(TAG,"Loading : "+url);
        urlTextview=findViewById(R.id.url_text);
        webView = findViewById(R.id.BlankWebEngine);
        Log.d(TAG, "Obtained url : " + url);
        // Uses the same stored text size as the article screen; 100 is the default zoom, so only
        // other values are applied.
        if(Util.retrieveIntTextSizeFromSharedPrefrence(this,"TextSize")!=100){
            webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this,"TextSize"));
        }
        Util.setFullScreen(this);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.setWebViewClient(new MyWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {

            public void onProgressChanged(WebView view, int progress) {

                super.onProgressChanged(view, progress);

                // Below 99 the label shows two lines, for example "Loading... 40 %" and then the
                // address; at 99 or 100 only the address remains.
                if (progress < 99) {

                    urlTextview.setText("Loading... " + progress + " %\n" + url);

                } else {
                    urlTextview.setText(url);
                }
            }
        });
        webView.loadUrl(url);
        Log.d(TAG, " Scroll : " + Util.retrieveIntFromSharedPrefrence(this, "Scroll"));

    }
    /**
     * URLs containing "site.example", and links that are not http or https, are left to the
     * WebView, which keeps web pages from opening local files. Any other URL is loaded by hand when
     * online, or the retry dialog appears instead.
     */
    public class MyWebViewClient extends WebViewClient {
        /**
         * Used for the online check and to show the retry dialog.
         */
        Context context;

        MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.d("Inside URL", "is " + request.getUrl());
            // Returning false lets the web view load the link itself; returning true means this
            // method has already handled it.
            if (request.getUrl().toString().contains("site.example") || !URLUtil.isNetworkUrl(request.getUrl().toString())) {
                return false;
            } else {
                if (Util.isOnline(context)) {
                    // Loads into the activity's webView field, which is the view this client is
                    // attached to in onCreate.
                    webView.loadUrl(request.getUrl().toString());
                } else {
                    Util.showRetryInternetConnectionDialog(context);
                }
                return true;
            }
        }
        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d("Inside URL", "is " + url);

            // Same rule as the request-based overload, for older API levels that pass the address
            // as a string.
            if (url.contains("site.example") || !URLUtil.isNetworkUrl(url)) {

                return false;
            } else {
                if (Util.isOnline(context)) {
                    webView.loadUrl(url);
                } else {
                    Util.showRetryInternetConnectionDialog(context);
                }
                return true;
            }

        }

        @Override
        public void onReceivedHttpError(
                WebView view,
                WebResourceRequest request,
                WebResourceResponse errorResponse) {
        }

        @Override
        public void onReceivedError(
                WebView view,
                int errorCode,
                String description,
                String failingUrl) {
        }








        public void onPageStarted(WebView view, String url, Bitmap favicon) {Log.v("", "Webview onPageStarted URL: " + url);}
        public void onPageFinished(WebView view, String url) {
            Log.d("Finish", "title" + view.getTitle());
            // The screen title follows the title of each page that finishes loading.
            setTitle(view.getTitle());
        }

    }




    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // The toolbar home button closes the screen through goBack, with its exit animation.
            case android.R.id.home:
                // app icon in action bar clicked; close this screen.
                goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onBackPressed()
    {
        // Back first walks the web view's own history and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack())
        {
            webView.goBack();
        }
        else
        {
            finish();
        }
    }
    public void goBack()
    {
        finish();
        // Called right after finish so the custom transition replaces the default exit animation.
        overridePendingTransition(R.anim.flow_out_entrance,R.anim.flow_out_exit);
    }
}
