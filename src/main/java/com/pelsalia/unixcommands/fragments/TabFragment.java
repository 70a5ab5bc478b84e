/*
 * Builds the main tabbed screen: it reads a SettingsBean from DataHolder, counts how many of the
 * optional Progress, Board and Favourites tabs are enabled, and wires a ViewPager, its adapter and
 * a TabLayout together. onCreateView must set settingsBean and tabCount before the adapter and
 * setupTabIcons run, because getCount, getItem, getPageTitle and every icon branch read them. The
 * pager, tab layout, adapter and count are public statics that other code can reach. The page
 * listener works with HomeFragment through StaticValues.AUTOLOAD and FIRST_TAB_FRAGMENT.
 */
package com.pelsalia.unixcommands.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.SettingsBean;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.StaticValues;

public class TabFragment extends Fragment {

    /**
     * These statics are reassigned on each onCreateView, so they always refer to the most recently
     * created view.
     */
    public static MyAdapter myAdapter;
    public static int tabCount;
    public static ViewPager viewPager;
    public static TabLayout tabLayout;
    /**
     * Cached instance handed out by getInstance; it is created on first request and reused
     * afterwards.
     */
    static TabFragment tabFragment;
    String TAG = "TabFragment";
    LinearLayout tabMainLayout;
    /**
     * Slots are in the order Home, Progress, Board, Favourites, and setupTabIcons picks entries by
     * slot, not by tab position.
     */
    private int[] tabIcons = {
            R.drawable.sd_learn,
            R.drawable.sd_progress,
            R.drawable.sd_board,
            R.drawable.ic_favourite
    };
    Uri intentUri;
    SettingsBean settingsBean;

    /**
     * Not synchronized; later calls return the same object, so arguments and fields set on it
     * persist between uses.
     */
    public static TabFragment getInstance() {
        if (tabFragment != null) {
            return tabFragment;
        } else {
            tabFragment = new TabFragment();
            return tabFragment;
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating with a null root means the container's layout params are not applied to the
        // layout's root view.
        View view = inflater.inflate(R.layout.tab_layout, null);
        // SETTINGS must be stored in DataHolder before this view is created, because every branch
        // below dereferences settingsBean.
        settingsBean = (SettingsBean) DataHolder.get().getLargeData(DataHolder.SETTINGS);
        tabMainLayout = view.findViewById(R.id.tab_layout);


        // tabCount is 1 for Home plus one per enabled optional tab. For example, with Progress off
        // and Board and Favourites on, the second branch gives 3.
        if (settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment()) {
            tabCount = 4;
        } else if ((!settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment())
                || (settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment())
                || (settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment())) {
            tabCount = 3;

        } else if ((!settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment())
                || (!settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment())
                || (settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment())) {
            tabCount = 2;

        } else {
            tabCount = 1;

        }

        // If arguments are missing or lack INTENTURI, the exception is only logged and intentUri
        // keeps its previous value, which is null on a fresh instance.
        try {
            intentUri = Uri.parse(getArguments().getString("INTENTURI"));
        } catch (Exception e) {
            Log.e(TAG, "INTENT URI Exception : " + e.toString());

        }

        tabLayout = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewpager);


        // The child fragment manager keeps the pages nested inside this fragment.
        myAdapter = new MyAdapter(getChildFragmentManager());
        viewPager.setAdapter(myAdapter);
        viewPager.addOnPageChangeListener(new DetailOnPageChangeListener());
        // setupWithViewPager creates the tabs from the adapter's count and titles. It must follow
        // setAdapter and come before setupTabIcons, which looks tabs up by index.
        tabLayout.setupWithViewPager(viewPager);
        setupTabIcons();


        return view;

    }

    /**
     * Each branch must set exactly tabCount tabs, because getTabAt returns null past the last
     * tab. Icon indexes skip disabled slots; for example, Board-only uses icons 0 and 2.
     */
    private void setupTabIcons() {

        if (settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            tabLayout.getTabAt(2).setIcon(tabIcons[2]);
            tabLayout.getTabAt(3).setIcon(tabIcons[3]);
        } else if (settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
        } else if (!settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[2]);
        } else if (!settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[3]);
        } else if (settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && !settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            tabLayout.getTabAt(2).setIcon(tabIcons[2]);
        } else if (!settingsBean.isDisplayProgressFragment() && settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[2]);
            tabLayout.getTabAt(2).setIcon(tabIcons[3]);
        } else if (settingsBean.isDisplayProgressFragment() && !settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayFavouritesFragment()) {
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);
            tabLayout.getTabAt(1).setIcon(tabIcons[1]);
            tabLayout.getTabAt(2).setIcon(tabIcons[3]);
        } else {
            // Reached only when all three flags are off, leaving the single Home tab.
            tabLayout.getTabAt(0).setIcon(tabIcons[0]);

        }

    }


    /**
     * Every method here reads the shared settingsBean and the static tabCount, so the pages match
     * the last onCreateView.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Home is at position 0 and Favourites at 3. Positions 1 and 2 return Favourites only
         * while that flag is set and it is the last tab. Progress and Board have no page here, so
         * their tabs get an empty fragment. Any other position returns Home.
         */
        @Override
        public Fragment getItem(int position) {
            // A blank Fragment is returned whenever no case below picks a real page.
            Fragment fragment = new Fragment();
            Log.d(TAG, "getItem : " + position);

            switch (position) {
                case 0:
                    Log.d(TAG, "Loading 0th fragment : home");
                    fragment = HomeFragment.getInstance();
                    // An incoming INTENTURI goes on to HomeFragment, which opens that article.
                    if (StaticValues.AUTOLOAD == 0 && intentUri != null) {
                        Log.d(TAG, "intentUri not null");
                        fragment.setArguments(getArguments());
                    }
                    break;
                case 1:
                    // Example: with Favourites and one other optional tab, tabCount is 3, so
                    // position 2 gets Favourites and position 1 gets the blank fragment. With
                    // Favourites alone, tabCount is 2 and position 1 gets Favourites.
                    if (settingsBean.isDisplayFavouritesFragment() && position == tabCount - 1) {
                        Log.d(TAG, "Loading 1st fragment : favourite");
                        fragment = FavouriteFragment.getInstance();

                    }
                    break;
                case 2:
                    if (settingsBean.isDisplayFavouritesFragment() && position == tabCount - 1) {
                        Log.d(TAG, "Loading 2nd fragment : favourite");
                        fragment = FavouriteFragment.getInstance();
                    }
                    break;

                case 3:
                    Log.d(TAG, "Loading 3rd fragment : favourite");
                    fragment = FavouriteFragment.getInstance();
                    break;

                default:
                    fragment = HomeFragment.getInstance();

                    break;
            }
            Log.d(TAG, "getItem : Selecting fragment : " + fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The pager shows exactly tabCount pages, which limits the positions passed to getItem
            // and getPageTitle.
            return tabCount;

        }

        @Override
        public CharSequence getPageTitle(int position) {


            // Each case returns for every count that allows its position: position 1 needs at
            // least one flag on, and position 2 needs two flags on. For example, with Progress and
            // Favourites on, position 1 gets Progress and position 2 gets Favourites.
            switch (position) {
                case 0:
                    return settingsBean.getHomeFragmentName();
                case 1:
                    if (settingsBean.isDisplayProgressFragment()) {
                        return settingsBean.getProgressFragmentName();

                    } else if (settingsBean.isDisplayBoardFragment()) {
                        return settingsBean.getBoardFragmentName();

                    } else if (settingsBean.isDisplayFavouritesFragment()) {
                        return settingsBean.getFavouriteFragmentName();

                    }
                case 2:

                    if (settingsBean.isDisplayBoardFragment() && settingsBean.isDisplayProgressFragment()) {
                        return settingsBean.getBoardFragmentName();

                    } else if (settingsBean.isDisplayFavouritesFragment()) {
                        return settingsBean.getFavouriteFragmentName();

                    }

                case 3:

                    return settingsBean.getFavouriteFragmentName();

            }
            // Reached only for positions above 3.
            return null;
        }


    }


    /**
     * When Home is selected while AUTOLOAD is 2, this asks HomeFragment to open the article whose
     * positions are stored in StaticValues.
     */
    class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "DetailOnPageChangeListener : " + position);

            if (position == 0 && StaticValues.AUTOLOAD == 2) {
                // getItem(0) returns HomeFragment.getInstance(), which this cast relies on.
                HomeFragment homeFragment = (HomeFragment) myAdapter.getItem(position);
                if (StaticValues.AUTOLOAD == 2) {
                    Log.d(TAG, "Autoloading from tab fragment");

                    // AUTOLOAD is reset to 0 before autoLoad is called, so selecting Home again
                    // later does not repeat the load.
                    StaticValues.AUTOLOAD = 0;
                    homeFragment.autoLoad(StaticValues.domainPosition, StaticValues.groupPosition, StaticValues.articlePosition);
                }
                // Records whether Home is the selected page, so that code elsewhere can read it.
                StaticValues.FIRST_TAB_FRAGMENT = true;
            } else {
                StaticValues.FIRST_TAB_FRAGMENT = false;

            }

        }
    }

}
