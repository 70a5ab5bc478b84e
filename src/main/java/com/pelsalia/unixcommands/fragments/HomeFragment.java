/*
 * Builds the home screen: a grid of top-level pages (pageType 1), a group list for the chosen grid
 * item, a related-apps list parsed from a string resource, and a native ad. Pages form a tree in
 * which each page's parentID points at its parent's currentID, so each level is found by filtering
 * displayPages on the parent's ID. Choosing a group fills articleDisplayPages, stores it in
 * DataHolder and starts ArticleActivity. onCreateView also follows an incoming INTENTURI link down
 * to its article. It runs autoLoad when StaticValues.AUTOLOAD is above zero, and onActivityResult
 * runs it again when AUTOLOAD is 5.
 */
package com.pelsalia.unixcommands.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.activity.ArticleActivity;
import com.pelsalia.unixcommands.adapter.AppsListAdapter;
import com.pelsalia.unixcommands.adapter.DomainGridAdapter;
import com.pelsalia.unixcommands.adapter.GroupListAdapter;
import com.pelsalia.unixcommands.bean.AppBean;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.bean.SettingsBean;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.NonScrollGridView;
import com.pelsalia.unixcommands.utils.NonScrollListView;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

public class HomeFragment extends Fragment {
    static String TAG = "HomeFragment";
    ScrollView mainScrollView;
    /**
     * Shared instance returned by getInstance; its views, lists and adapters persist on it between
     * onCreateView calls.
     */
    static HomeFragment homeFragment;
    NonScrollGridView domainGrid;
    NonScrollListView groupList, appsList;
    ImageView miniBackButton;
    TextView groupTitle;
    LinearLayout groupListLayout, appsListLayout;
    NativeExpressAdView adView;
    ArrayList<DisplayPage> displayPages = new ArrayList<>();
    /**
     * Top-level pages shown in the grid; grid positions index this list.
     */
    ArrayList<DisplayPage> domainDisplayPages = new ArrayList<>();
    /**
     * Children of the selected top-level page; group list positions index this list.
     */
    ArrayList<DisplayPage> groupDisplayPages = new ArrayList<>();
    /**
     * Children of the selected group, passed to ArticleActivity through DataHolder.
     */
    ArrayList<DisplayPage> articleDisplayPages = new ArrayList<>();
    DomainGridAdapter domainGridAdapter;
    GroupListAdapter groupListAdapter;
    AppsListAdapter appsListAdapter;
    Uri intentUri;
    /**
     * Request code for ArticleActivity; onActivityResult acts only on this code.
     */
    public final int ACTION_LINK_MOVE = 2000;
    SettingsBean settingsBean;
    /**
     * Replaced by a new list each time loadAppList parses the JSON; app list positions index it.
     */
    ArrayList<AppBean> appBeen = new ArrayList<>();

    /**
     * Creates the fragment on the first call and returns the same object afterwards.
     */
    public static HomeFragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();

        }
        Log.d(TAG, "getInstance : " + homeFragment);
        return homeFragment;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Cleared before adding because the shared instance keeps this list when its view is
        // recreated.
        displayPages.clear();
        displayPages.addAll((Collection<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES));
        settingsBean = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);
        intentUri = null;
        try {
            // A missing argument bundle or INTENTURI value throws here and is only logged. In that
            // case intentUri stays null, so an earlier link is not opened again.
            intentUri = Uri.parse(getArguments().getString("INTENTURI"));
        } catch (Exception e) {
            Log.e(TAG, "INTENT URI Exception : " + e.toString());
        }
        domainGrid = view.findViewById(R.id.domain_grid);
        groupTitle = view.findViewById(R.id.group_title);
        groupListLayout = view.findViewById(R.id.group_list_layout);
        appsListLayout = view.findViewById(R.id.apps_list_layout);
        groupList = view.findViewById(R.id.group_list);
        appsList = view.findViewById(R.id.apps_list);
        miniBackButton = view.findViewById(R.id.mini_back_button);
        adView = view.findViewById(R.id.adView);
        mainScrollView = view.findViewById(R.id.main_scroll_view);

        // Starting state: the group list is hidden, and the grid and apps list are shown.
        groupListLayout.setVisibility(View.GONE);
        appsListLayout.setVisibility(View.VISIBLE);
        domainDisplayPages.clear();
        // Only pageType 1 pages go in the grid, kept in displayPages order.
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getPageType() == 1) {
                domainDisplayPages.add(displayPages.get(i));
            }
        }
        for (int i = 0; i < domainDisplayPages.size(); i++) {
            Log.d(TAG, "Domain Title : " + domainDisplayPages.get(i).getTitle() + " : Order no : " + domainDisplayPages.get(i).getOrderNo());
        }

        domainGridAdapter = new DomainGridAdapter(getActivity(), domainDisplayPages, displayPages, settingsBean);
        domainGrid.setAdapter(domainGridAdapter);
        // Open the article linked by the incoming URI

        if (intentUri != null) {
            // Deep link path: find the article by its URL, then its group through parentID, then
            // the top-level page through the group's parentID. The matching group list is left
            // showing behind the opened article.
            Log.d(TAG, "intentUri not null");
            DisplayPage articleDisplayPage = new DisplayPage();
            for (int i = 0; i < displayPages.size(); i++) {
                // The append_url text is stripped from the link before it is compared with each
                // page's requestURL; replaceAll reads that text as a regular expression. If
                // several pages match, the last one wins; if none matches, articleDisplayPage
                // stays a new DisplayPage.
                if (displayPages.get(i).getRequestURL() != null && displayPages.get(i).getRequestURL().equals(intentUri.toString().replaceAll(getContext().getResources().getString(R.string.append_url), ""))) {
                    articleDisplayPage = displayPages.get(i);
                }
            }

            DisplayPage groupDisplayPage = new DisplayPage();
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(articleDisplayPage.getParentID())) {
                    groupDisplayPage = displayPages.get(i);
                }
            }

            DisplayPage domainDisplayPage = new DisplayPage();
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                    domainDisplayPage = displayPages.get(i);
                }
            }
            Log.d(TAG, "tempDisplayPages.size() inside : " + groupDisplayPages.size());
            // The title of the top-level page heads the group list, as in loadGroups for a grid
            // tap.
            groupTitle.setText(domainDisplayPage.getTitle());
            //displaypage- article group
            articleDisplayPages.clear();
            // The articles are the linked article's siblings, meaning every page that shares its
            // parentID, so ArticleActivity can page through the whole group.
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(articleDisplayPage.getParentID())) {
                    articleDisplayPages.add(displayPages.get(i));
                }
            }
            groupDisplayPages.clear();
            // The groups are the found group's siblings, the same set that loadGroups builds for
            // its top-level page.
            for (int i = 0; i < displayPages.size(); i++) {
                if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(groupDisplayPage.getParentID())) {
                    groupDisplayPages.add(displayPages.get(i));
                }
            }

            groupListAdapter = new GroupListAdapter(getActivity(), groupDisplayPages);
            groupList.setAdapter(groupListAdapter);
            domainGrid.setVisibility(View.GONE);
            groupListLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent(getActivity(), ArticleActivity.class);
            // The article list is handed over through DataHolder, with the linked article's position.
            DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);
            // Position of the linked article among its siblings; indexOf returns -1 if the list
            // does not contain it.
            intent.putExtra("ARTICLE_POSITION", articleDisplayPages.indexOf(articleDisplayPage));
            intent.putExtra("TITLE", groupDisplayPage.getTitle());
            // Started without a request code, so onActivityResult does not run when this article
            // screen returns.
            startActivity(intent);
        }


        Log.d(TAG, "groupListLayout.getVisibility() out : " + groupListLayout.getVisibility());
        miniBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back from the group list to the starting layout of grid plus apps list.
                groupListLayout.setVisibility(View.GONE);
                domainGrid.setVisibility(View.VISIBLE);
                appsListLayout.setVisibility(View.VISIBLE);
            }
        });

        domainGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadGroups(position);
            }
        });
        groupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                loadArticleActivity(position);
            }
        });

        appsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Uses appBeen from the latest loadAppList call, which is also the list the
                // adapter was built on.
                loadAppInPlayStore(getActivity(), appBeen.get(position).getAppUrl());
            }
        });

        Log.d(TAG, "StaticValues.AUTOLOAD : " + StaticValues.AUTOLOAD);

        // A pending AUTOLOAD, such as 2 from a favourite tap, reopens the stored domain, group and
        // article positions; autoLoad then resets the flag to 0.
        if (StaticValues.AUTOLOAD > 0) {
            autoLoad(StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
        }
        loadNativeAd();
        loadAppList();

        return view;
    }

    void loadAppList() {
        appBeen.clear();
        // The related-apps JSON comes from a string resource, not from the page data.
        String appsJson = getResources().getString(R.string.related_apps_json);
        Log.d(TAG, "appbeen : " + appsJson);
        Type listType = new TypeToken<ArrayList<AppBean>>() {
        }.getType();
        appBeen = new Gson().fromJson(appsJson, listType);
        Log.d(TAG, "Appbeen size : " + appBeen.size());
        appsListAdapter = new AppsListAdapter(getActivity(), appBeen);
        appsList.setAdapter(appsListAdapter);
        appsListAdapter.notifyDataSetChanged();
        if (appBeen.size() > 0) {
            Log.d(TAG, "Json 1 : " + appBeen.get(0).getJSON());
        }
        if (appBeen.size() > 1) {
            Log.d(TAG, "Json 2 : " + appBeen.get(1).getJSON());
        }


        // The apps section is hidden when the resource lists no apps.
        if (appBeen.size() > 0) {
            appsListLayout.setVisibility(View.VISIBLE);
        } else {
            appsListLayout.setVisibility(View.GONE);
        }

    }

    void loadNativeAd() {
        // Same rule as the favourites screen: an ad is requested only when the count stored under
        // AdsStopperKey is strictly above native_ad_end_count.
        int AdsStopperValue = Util.retrieveIntFromSharedPrefrence(getActivity(), StaticValues.AdsStopperKey);
        if (AdsStopperValue > getResources().getInteger(R.integer.native_ad_end_count)) {
            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);

            adView.setVideoOptions(new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build());

            VideoController mVideoController = adView.getVideoController();
            mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // On failure the view stays hidden.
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

        }
        // Hides the view right after the request; only onAdLoaded shows it, and when no request is
        // made it stays hidden.
        adView.setVisibility(View.GONE);
    }

    public void autoLoad(int domainPosition, int groupPosition, int articlePosition) {
        Log.d(TAG, "Autoloading : domain : " + domainPosition + " : group : " + groupPosition + " : article : " + articlePosition);
        // loadGroups must run first because it fills groupDisplayPages, which loadArticleActivity
        // indexes by groupPosition.
        loadGroups(domainPosition);
        loadArticleActivity(groupPosition, articlePosition);
        // Reset so that the next onCreateView or activity result does not navigate again.
        StaticValues.AUTOLOAD = 0;
    }

    public void loadGroups(int position) {
        // Scrolls to the top so the group list is seen from its start.
        mainScrollView.fullScroll(ScrollView.FOCUS_UP);
        groupDisplayPages.clear();
        for (int i = 0; i < displayPages.size(); i++) {
            // position indexes domainDisplayPages, which matches the grid because the grid's
            // adapter was built on that list. A page is kept when its parentID equals the chosen
            // page's currentID.
            if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(domainDisplayPages.get(position).getCurrentID())) {
                groupDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "tempDisplayPages.size() inside : " + groupDisplayPages.size());
        groupTitle.setText(domainDisplayPages.get(position).getTitle());
        groupListAdapter = new GroupListAdapter(getActivity(), groupDisplayPages);
        groupList.setAdapter(groupListAdapter);
        mainScrollView.setEnabled(false);
        groupList.setFocusable(false);
        groupListAdapter.notifyDataSetChanged();
        mainScrollView.setEnabled(true);
        // Swaps the grid and apps list for the group list; miniBackButton reverses this.
        domainGrid.setVisibility(View.GONE);
        groupListLayout.setVisibility(View.VISIBLE);
        appsListLayout.setVisibility(View.GONE);

    }

    public void loadArticleActivity(int groupPosition) {
        // Opens the group at its first article.
        loadArticleActivity(groupPosition, 0);
    }

    void loadAppInPlayStore(Context context, String appUrl) {
        if (Util.isOnline(context)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store URI is the rate_us_uri_prefix resource followed by the app's appUrl; when
            // offline, a retry dialog is shown instead.
            intent.setData(Uri.parse(getResources().getString(R.string.rate_us_uri_prefix) + appUrl));
            Util.startOutside(context, intent);
        } else {
            Util.showRetryInternetConnectionDialog(context);
        }
    }

    public void loadArticleActivity(int groupPosition, int articlePosition) {
        //displaypage- article group
        articleDisplayPages.clear();
        for (int i = 0; i < displayPages.size(); i++) {
            // Articles are the pages whose parentID equals the chosen group's currentID; for
            // example, group position 1 uses groupDisplayPages.get(1).
            if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(groupDisplayPages.get(groupPosition).getCurrentID())) {
                articleDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "articlePosition : sent to articleactivity : " + articlePosition);
        // Stored before the activity starts because the list travels through DataHolder, not
        // through the intent.
        DataHolder.get().setLargeData(DataHolder.ARTICLE_DISPLAY_PAGES, articleDisplayPages);

        Intent articleIntent = new Intent(getActivity(), ArticleActivity.class);
        articleIntent.putExtra("ARTICLE_POSITION", articlePosition);
        articleIntent.putExtra("TITLE", groupDisplayPages.get(groupPosition).getTitle());

        // ACTION_LINK_MOVE lets onActivityResult recognise the return from this screen.
        startActivityForResult(articleIntent, ACTION_LINK_MOVE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult");
        // Needs a result intent and this request code. Even then, only AUTOLOAD 5 triggers
        // navigation to the stored positions, and autoLoad then clears the flag to 0.
        if (data != null && requestCode == ACTION_LINK_MOVE) {
            if (StaticValues.AUTOLOAD == 5) {
                autoLoad(StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
            }
        }
    }
}
