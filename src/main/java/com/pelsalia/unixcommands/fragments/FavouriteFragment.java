/*
 * Shows the saved favourites in a list, or an empty-state text when there are none, and adds a
 * native ad that appears only after it loads. onCreateView binds the views and builds the adapter
 * over favouriteDisplayPages. It then fills that list through loadFavourites and reads every page
 * into displayPages through getAllDisplayPages. setUserVisibleHint runs loadFavourites again each
 * time the page is shown. A tapped favourite is resolved against displayPages by
 * Util.loadGroupById, after StaticValues.AUTOLOAD is set; HomeFragment.onCreateView calls autoLoad
 * whenever that flag is above zero.
 */
package com.pelsalia.unixcommands.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.adapter.FavouriteListAdapter;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.NonScrollListView;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FavouriteFragment extends Fragment {
    String TAG = "FavouriteFragment";
    NonScrollListView favouriteList;
    TextView noFavouritesText;
    FavouriteListAdapter favouriteListAdapter;
    /**
     * Backs the adapter; loadFavourites refills this same list object instead of assigning a new
     * one.
     */
    ArrayList<DisplayPage> favouriteDisplayPages = new ArrayList<>();
    /**
     * Every stored page, used only to resolve a tapped favourite.
     */
    ArrayList<DisplayPage> displayPages = new ArrayList<>();
    /**
     * Single shared instance handed out by getInstance; it keeps its lists and views between uses.
     */
    static FavouriteFragment favouriteFragment;
    NativeExpressAdView adView;
    public static String brandName = null;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static FavouriteFragment getInstance() {
        if (favouriteFragment == null) {
            favouriteFragment = new FavouriteFragment();
        }
        return favouriteFragment;

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        favouriteList = view.findViewById(R.id.favourite_list);
        adView = view.findViewById(R.id.adView);
        noFavouritesText = view.findViewById(R.id.no_favourites_text);
        // Seeds the list with all pages from DataHolder; loadFavourites below clears it and puts
        // the stored favourites in their place.
        favouriteDisplayPages.addAll((Collection<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES));
        favouriteListAdapter = new FavouriteListAdapter(getActivity(), favouriteDisplayPages);
        favouriteList.setAdapter(favouriteListAdapter);
        // Must run after the views and adapter are assigned above, since loadNativeAd and
        // loadFavourites both use them.
        loadNativeAd();
        loadFavourites();
        getAllDisplayPages();

        favouriteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any value above zero makes HomeFragment.onCreateView run autoLoad; 2 is the
                // value used for a favourite tap.
                StaticValues.AUTOLOAD = 2;
                Util.loadGroupById(getActivity(), displayPages, favouriteDisplayPages.get(position));
            }
        });
        return view;
    }

    void getAllDisplayPages() {
        Gson gson = new Gson();
        // Reads the JSON list of all pages saved under StaticValues.mainKey; the TypeToken keeps
        // the List<DisplayPage> element type that erasure would otherwise hide from Gson.
        String json = Util.retrieveStringFromSharedPref(getActivity(), StaticValues.mainKey);
        Type type = new TypeToken<List<DisplayPage>>() {
        }.getType();
        List<DisplayPage> dps = gson.fromJson(json, type);
        // Cleared first so that repeated calls replace the contents instead of appending
        // duplicates.
        displayPages.clear();
        displayPages.addAll(dps);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getView() != null) {
            Log.d(TAG, "setUserVisibleHint");
            // Reloads each time the page becomes visible, so favourites changed elsewhere show up.
            // This needs the adapter and views from onCreateView, which loads them itself.
            loadFavourites();
        }
    }

    public void loadFavourites() {
        // Refilled in place because this is the object that was passed to the adapter.
        favouriteDisplayPages.clear();
        favouriteDisplayPages.addAll(Util.retrieveAllFavourites(getActivity()));
        // With no favourites the list is hidden and the empty-state text is shown; the adapter is
        // notified only when there is something to show.
        if (favouriteDisplayPages.size() > 0) {

            favouriteListAdapter.notifyDataSetChanged();
            favouriteList.setVisibility(View.VISIBLE);
            noFavouritesText.setVisibility(View.GONE);
        } else {
            favouriteList.setVisibility(View.GONE);
            noFavouritesText.setVisibility(View.VISIBLE);
        }

    }

    void loadNativeAd() {
        // An ad is requested only when the count stored under AdsStopperKey is strictly above the
        // native_ad_end_count resource. For example, with a limit of 3, a stored 3 gives no ad and
        // a stored 4 gives one.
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
                    // A failed load leaves the ad view hidden.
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
        // Runs right after the request is sent, so the view starts hidden in every case; only
        // onAdLoaded makes it visible.
        adView.setVisibility(View.GONE);
    }

}
