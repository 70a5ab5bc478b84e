/*
 * Shows one article as a series of HTML pages in a web view. Around it are a side drawer listing
 * every page, next and previous controls, a share button, a favourite toggle in the toolbar and a
 * native ad. The pages come from DataHolder and are sorted by order number. From then on,
 * clickedPosition indexes that sorted list for drawer rows, buttons, sharing and favourites.
 * loadWebPage is the only method that loads page content, and it also refreshes button visibility
 * and the favourite icon. Links inside a page either jump to a page found in a full list kept in
 * shared preferences or open in BlankWebview.
 */
package com.pelsalia.unixcommands.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.adapter.ArticleDrawerListAdapter;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.bean.DrawerBean;
import com.pelsalia.unixcommands.bean.SettingsBean;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.EndDrawerToggle;
import com.pelsalia.unixcommands.utils.NonScrollWebview;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArticleActivity extends AppCompatActivity {

    NonScrollWebview webView;
    EndDrawerToggle toggle;
    /**
     * Pages of the current article, copied from DataHolder in onCreate and then sorted by order
     * number. Drawer rows, clickedPosition and the next/previous bounds all refer to this list.
     */
    ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    DrawerLayout drawer;
    ListView drawerList;
    Button nextArticleButton, previousArticleButton;
    FloatingActionButton shareFloatingActionButton;
    ArticleDrawerListAdapter articleDrawerListAdapter;
    /**
     * One drawer row per entry of articleDisplayPages, in the same order, rebuilt by
     * loadDrawerList.
     */
    ArrayList<DrawerBean> drawerBeen = new ArrayList<>();
    NativeExpressAdView adView;
    ScrollView mainScrollView;
    Toolbar toolbar;

    TextView textView;

    String title;
    TextView drawerTitle;
    SettingsBean settingsBean;

    /**
     * Null until onCreateOptionsMenu runs, which is why setFavouriteIcon checks it before use.
     */
    MenuItem favouriteMenu;
    /**
     * Kept from onCreateOptionsMenu so enableMenuIcons can find the previous and next items.
     */
    Menu menu;

    String TAG="ArticleActivity";
    /**
     * Every page, parsed from JSON in shared preferences. It is used only to resolve links between
     * pages, so a link can lead to a page outside this article.
     */
    ArrayList<DisplayPage> displayPages =new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        // addAll puts the held elements into this activity's own list, so the sort below reorders
        // only this list and not the collection kept in DataHolder.
        articleDisplayPages.addAll((Collection<DisplayPage>) DataHolder.get().getLargeData(DataHolder.ARTICLE_DISPLAY_PAGES));
        settingsBean=(SettingsBean)DataHolder.get().getLargeData(DataHolder.SETTINGS);
        title=getIntent().getStringExtra("TITLE");
        // ARTICLE_POSITION is applied to the list after sorting, because the sort runs before the
        // first loadWebPage; a missing extra shows the first page.
        clickedPosition=getIntent().getIntExtra("ARTICLE_POSITION",0);
        Log.d(TAG,"clickedPosition : "+clickedPosition);
        drawer = findViewById(R.id.drawer_layout);
        drawerList = findViewById(R.id.right_drawer_list);
        nextArticleButton = findViewById(R.id.next_article_button);
        previousArticleButton = findViewById(R.id.previous_article_button);
        shareFloatingActionButton = findViewById(R.id.fab);
        adView = findViewById(R.id.adView);
        mainScrollView = findViewById(R.id.main_scrollview);
        webView = findViewById(R.id.page_content);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);
        NavigationView navigationView = findViewById(R.id.nav_view);
        drawerTitle=navigationView.getHeaderView(0).findViewById(R.id.article_drawer_header);
        drawerTitle.setText(title);
        textView = toolbar.findViewById(R.id.title);
        textView.setText(title);
        // The share button appears only when the stored settings enable it.
        if(settingsBean.isEnableShareArticleButton()){
            shareFloatingActionButton.setVisibility(View.VISIBLE);
        } else {
            shareFloatingActionButton.setVisibility(View.GONE);
        }
        // Sorts by ascending order number: pages numbered 3, 1, 2 become 1, 2, 3, so position 0 is
        // the page numbered 1. This must run before loadWebPage and loadDrawerList so that drawer
        // row i and page i are the same page.
        Collections.sort(articleDisplayPages, new Comparator<DisplayPage>() {
            @Override
            public int compare(DisplayPage displayPage1, DisplayPage displayPage2) {
                return Integer.compare(displayPage1.getOrderNo(), displayPage2.getOrderNo());
            }
        });
        toggle = new EndDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Opens the page list from the end side as soon as the article is entered.
        drawer.openDrawer(Gravity.RIGHT | Gravity.END);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        // A stored size of 100 matches the WebView's default 100 percent text zoom, so the zoom is
        // set only for other values.
        if(Util.retrieveIntTextSizeFromSharedPrefrence(this,"TextSize")!=100){
            webView.getSettings().setTextZoom(Util.retrieveIntTextSizeFromSharedPrefrence(this,"TextSize"));
        }
        Util.setFullScreen(this);
        Gson gson=new Gson();
        // The full page list is stored as JSON under StaticValues.mainKey. The TypeToken keeps the
        // generic element type, so Gson builds DisplayPage objects rather than generic maps.
        String json=Util.retrieveStringFromSharedPref(this,StaticValues.mainKey);
        Type itemsListType = new TypeToken<List<DisplayPage>>() {}.getType();
        displayPages =gson.fromJson(json, itemsListType);

        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The lowercased address is tested for the base URL. Then the base is removed from
                // the address as given, and the remainder is compared with each page's request
                // URL.
                if(url.toLowerCase().contains(getResources().getString(R.string.base_url))){
                    String tempString=url.replace(getResources().getString(R.string.base_url),"");
                    Log.d(TAG,"Url in overriding : "+tempString);
                    DisplayPage tempDisplayPage=new DisplayPage();

                    // The loop has no break, so with duplicate request URLs the last match wins;
                    // with no match, the empty DisplayPage created above is passed on.
                    for(int i = 0; i< displayPages.size(); i++){
                        if(displayPages.get(i).getRequestURL().equals(tempString)){
                            tempDisplayPage=displayPages.get(i);
                        }
                    }
                    StaticValues.AUTOLOAD=5;
                    Util.loadGroupById(ArticleActivity.this, displayPages,tempDisplayPage);

                } else{
                    // Any other address goes to BlankWebview, which reads it from DataHolder under
                    // URL, so it is stored before the activity starts; when offline, a retry
                    // dialog is shown instead.
                    if(Util.isOnline(ArticleActivity.this)){
                        DataHolder.get().setLargeData(DataHolder.URL,url);
                        Intent intent=new Intent(ArticleActivity.this,BlankWebview.class);
                        startActivity(intent);
                    } else {
                        Util.showRetryInternetConnectionDialog(ArticleActivity.this);
                    }
                }
                // Returning true in both branches stops this WebView from navigating on its own.
                return true;
            }

            // Same handling as the overload above, for API levels that pass a WebResourceRequest
            // instead of a string.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                if(request.getUrl().toString().toLowerCase().contains(getResources().getString(R.string.base_url))){
                    String tempString=request.getUrl().toString().replace(getResources().getString(R.string.base_url),"");
                    Log.d(TAG,"Url in overriding : "+tempString);
                    DisplayPage tempDisplayPage=new DisplayPage();
                    for(int i=0;i<displayPages.size();i++){
                        if(displayPages.get(i).getRequestURL().equals(tempString)){
                            tempDisplayPage=displayPages.get(i);
                        }
                    }
                    StaticValues.AUTOLOAD=5;
                    Util.loadGroupById(ArticleActivity.this, displayPages,tempDisplayPage);

                } else{
                    if(Util.isOnline(ArticleActivity.this)){
                        DataHolder.get().setLargeData(DataHolder.URL,request.getUrl().toString());
                        Intent intent=new Intent(ArticleActivity.this,BlankWebview.class);
                        startActivity(intent);
                    } else {
                        Util.showRetryInternetConnectionDialog(ArticleActivity.this);
                    }
                }
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                // The page height changes once content loads, so the outer scroll view is moved
                // back to the top when each page finishes.
                mainScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        Log.d(TAG, "tempDisplayPages.size() : " + articleDisplayPages.size());
        // The first page is shown before the drawer and buttons are set up; its favourite icon is
        // not set here because the menu does not exist yet.
        loadWebPage(clickedPosition);
        loadDrawerList(articleDisplayPages);
        setNextButtonVisibility();
        setPreviousButtonVisibility();
        nextArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveRight();
                setNextButtonVisibility();
                setPreviousButtonVisibility();
            }
        });

        previousArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveLeft();
                setPreviousButtonVisibility();
                setNextButtonVisibility();
            }
        });
        shareFloatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subject is the page title. The body is the title, a blank line, then the site
                // address joined to the page's request URL, offered through a chooser.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, articleDisplayPages.get(clickedPosition).getTitle());
                String sAux = articleDisplayPages.get(clickedPosition).getTitle() + "\n\n";
                sAux = sAux + "http://www.site.example" + articleDisplayPages.get(clickedPosition).getRequestURL();
                i.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "choose one"));

            }
        });
        drawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Drawer row positions equal indexes in articleDisplayPages because both come from
                // the same sorted list.
                clickedPosition = position;
                loadWebPage(clickedPosition);
                Log.d("selection size", " is : " + articleDisplayPages.size());
                drawer.closeDrawer(Gravity.RIGHT | Gravity.END);
                setNextButtonVisibility();
                setPreviousButtonVisibility();
            }
        });

        loadNativeAd();

    }
    /**
     * Index of the shown page in articleDisplayPages; loadWebPage updates it on every page change.
     */
    int clickedPosition = 0;

    /**
     * Both toolbar arrows are hidden, but their enabled state and icon still follow the position.
     * With 5 pages at position 4, next is disabled and previous enabled; at position 0 it is the
     * reverse. It reads menu, so it is called from onCreateOptionsMenu after menu is stored.
     */
    public void enableMenuIcons() {
        MenuItem previousArticleMenuItem = menu.findItem(R.id.action_previous);
        MenuItem nextArticleMenuItem = menu.findItem(R.id.action_next);
        previousArticleMenuItem.setVisible(false);
        nextArticleMenuItem.setVisible(false);
        if (clickedPosition >= 0 && clickedPosition < articleDisplayPages.size() - 1) {
            nextArticleMenuItem.setEnabled(true);
            nextArticleMenuItem.setIcon(R.drawable.menu_navigation_next_item_enabled);
        } else {
            nextArticleMenuItem.setEnabled(false);
            nextArticleMenuItem.setIcon(R.drawable.menu_navigation_next_item_disabled);
        }

        if (clickedPosition > 0) {
            previousArticleMenuItem.setEnabled(true);
            previousArticleMenuItem.setIcon(R.drawable.menu_navigation_previous_item_enabled);
        } else {
            previousArticleMenuItem.setEnabled(false);
            previousArticleMenuItem.setIcon(R.drawable.menu_navigation_previous_item_disabled);
        }
    }

    /**
     * At the first page there is nothing before it, so the page list drawer is opened instead;
     * otherwise the previous page slides in from the left.
     */
    public void moveLeft() {
        drawer.closeDrawer(Gravity.RIGHT);
        if (clickedPosition < 1) {
            drawer.openDrawer(Gravity.RIGHT);
        } else {
            loadWebPage(clickedPosition - 1);
            animateLeft(webView);
        }
    }

    /**
     * Loads the following page and slides it in from the right. The clamping branch runs only when
     * clickedPosition is already at or past the list size.
     */
    public void moveRight() {
        drawer.closeDrawer(Gravity.RIGHT);
        if (clickedPosition >= articleDisplayPages.size()) {
            clickedPosition = articleDisplayPages.size() - 1;
        } else {
            loadWebPage(clickedPosition + 1);
            animateRight(webView);
        }
    }

    /**
     * Starts the web view one full parent width to the left and moves it to its normal place in
     * 200 ms; fill-after keeps it at the end position once the animation stops.
     */
    private void animateLeft(WebView webView) {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromLeft.setDuration(200);
        inFromLeft.setFillEnabled(true);
        inFromLeft.setFillAfter(true);

        webView.startAnimation(inFromLeft);
    }

    /**
     * Mirror of animateLeft: the view starts one parent width to the right and the move takes 150
     * ms.
     */
    private void animateRight(WebView webView) {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f
        );
        inFromRight.setDuration(150);
        inFromRight.setFillEnabled(true);
        inFromRight.setFillAfter(true);

        webView.startAnimation(inFromRight);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs again after the activity state is restored, so the drawer toggle indicator matches
        // whether the drawer is open.
        toggle.syncState();
    }

    void loadNativeAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Video ads start muted.
        adView.setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build());
        VideoController vc = adView.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load keeps the ad area collapsed so it takes no space.
                adView.setVisibility(View.GONE);
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "Adding View  : " + adView);
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Runs right after the request is made and before any listener callback, so the ad stays
        // hidden until onAdLoaded shows it.
        adView.setVisibility(View.GONE);
    }

    /**
     * Next is shown while a later page exists: with 3 pages, positions 0 and 1 show it and
     * position 2 hides it. An empty list gives a bound of -1, so the button is hidden.
     */
    void setNextButtonVisibility() {
        if (clickedPosition < articleDisplayPages.size() - 1) {
            nextArticleButton.setVisibility(View.VISIBLE);
        } else {
            nextArticleButton.setVisibility(View.GONE);

        }
    }

    void setPreviousButtonVisibility() {
        // Previous is shown at any position after the first.
        if (clickedPosition > 0) {
            previousArticleButton.setVisibility(View.VISIBLE);
        } else {
            previousArticleButton.setVisibility(View.GONE);
        }

    }

    /**
     * position must be a valid index into articleDisplayPages. clickedPosition is set first so the
     * visibility checks, sharing and favourites all use the new page.
     */
    void loadWebPage(int position) {
        clickedPosition = position;
        setNextButtonVisibility();
        setPreviousButtonVisibility();
        DisplayPage displayPage = articleDisplayPages.get(position);
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        // The page is loaded as HTML text with the app's asset folder as base, so relative paths
        // in the content resolve to bundled files.
        webView.loadDataWithBaseURL("file:///android_asset/AMS/", displayPage.getPageContent(), "text/html", "UTF-8", null);
        setFavouriteIcon(displayPage);
    }

    /**
     * Builds one drawer row per page title in list order and replaces the adapter each time.
     */
    void loadDrawerList(ArrayList<DisplayPage> articleDisplayPages) {
        drawerBeen = new ArrayList<>();
        for (int i = 0; i < articleDisplayPages.size(); i++) {
            DrawerBean drawerBean = new DrawerBean();
            drawerBean.setDrawerName(articleDisplayPages.get(i).getTitle());
            Log.d(TAG, "After replacement : title : " + articleDisplayPages.get(i).getTitle());
            drawerBeen.add(drawerBean);
        }
        articleDrawerListAdapter = new ArticleDrawerListAdapter(this, drawerBeen);
        drawerList.setAdapter(articleDrawerListAdapter);
        articleDrawerListAdapter.notifyDataSetChanged();
        Log.d(TAG, "loadDrawerList : drawerBeen.size() : " + drawerBeen.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored for enableMenuIcons; before this point menu is null.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_article, menu);
        favouriteMenu=menu.findItem(R.id.action_favourite);
        // Set here because the earlier loadWebPage in onCreate ran while favouriteMenu was still
        // null.
        setFavouriteIcon(articleDisplayPages.get(clickedPosition));
        enableMenuIcons();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                break;
            }
            case R.id.action_favourite: {



                Log.d(TAG,"item.getIcon() : "+item.getIcon());

                // The favourite state is read through Util by the page's current ID and then
                // flipped: the icon, toast and stored favourites all change together.
                if(!Util.isFavourite(ArticleActivity.this,articleDisplayPages.get(clickedPosition).getCurrentID())){
                    item.setIcon(ContextCompat.getDrawable(ArticleActivity.this,R.drawable.ic_favourite));
                    Toast.makeText(getApplicationContext(),"Added to Favourite",Toast.LENGTH_SHORT).show();
                    Util.storeFavourites(ArticleActivity.this,articleDisplayPages.get(clickedPosition));
                }else {
                    item.setIcon(ContextCompat.getDrawable(ArticleActivity.this,R.drawable.ic_unfavourite));
                    Toast.makeText(getApplicationContext(),"Removed from Favourites",Toast.LENGTH_SHORT).show();
                    Util.removeFavourite(ArticleActivity.this,articleDisplayPages.get(clickedPosition));
                }
                break;
            }
            // Previous and next return true at once and bypass super; the other cases break and
            // fall through to super.onOptionsItemSelected.
            case R.id.action_previous: {
                moveLeft();
                return true;
            }
            case R.id.action_next: {
                moveRight();
                return true;
            }
            // Toggles the page list drawer on the end side.
            case R.id.action_drawer: {
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    drawer.closeDrawer(GravityCompat.END);
                } else {
                    drawer.openDrawer(GravityCompat.END);
                }
                break;
            }

        }

        return super.onOptionsItemSelected(item);
    }

    void setFavouriteIcon(DisplayPage displayPage) {
        // Skipped until the options menu exists, since loadWebPage can run before it is created.
        if (favouriteMenu != null) {
            if (Util.isFavourite(ArticleActivity.this, displayPage.getCurrentID())) {
                favouriteMenu.setIcon(ContextCompat.getDrawable(ArticleActivity.this, R.drawable.ic_favourite));
            } else {
                favouriteMenu.setIcon(ContextCompat.getDrawable(ArticleActivity.this, R.drawable.ic_unfavourite));
            }
        }
    }
}
