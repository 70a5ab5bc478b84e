/*
 * Utility methods for an Android app, covering several jobs. They cache one Firebase database with
 * disk persistence, build simple alert and retry dialogs, and start outside apps for mail and
 * store links. They read and write the default shared preferences, keep favourite pages as JSON
 * strings in a separate preferences file, and check the network. The largest part takes a flat
 * list of DisplayPage records linked by currentID and parentID, and finds the domain, group and
 * article around a chosen page. It stores their list indexes in StaticValues and then, depending
 * on StaticValues.AUTOLOAD, changes tab or finishes the calling activity.
 */
package com.pelsalia.unixcommands.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.firebase.database.FirebaseDatabase;
import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.bean.DisplayPage;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class Util {

    /**
     * Log tag shared by every method here; it is not final, so any code in the package could
     * reassign it.
     */
    static String TAG = "Util";

    /**
     * Lazily creates the shared database and caches it in StaticValues so setPersistenceEnabled
     * runs only once, since Firebase requires that call before the instance is used in any other
     * way; later calls return the cached object.
     */
    public static FirebaseDatabase getDatabase() {
        if (StaticValues.firebaseDatabase == null) {
            StaticValues.firebaseDatabase = FirebaseDatabase.getInstance();
            StaticValues.firebaseDatabase.setPersistenceEnabled(true);
        }
        return StaticValues.firebaseDatabase;
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException. Both buttons only dismiss the dialog, and nothing reports which one was
     * pressed.
     */
    public static void messageShow(final Context context, String message, boolean showCancelButton) {

        final Activity activity = (Activity) context;

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);

        alertDialogBuilder
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        if (showCancelButton) {
            alertDialogBuilder
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
        }
        alertDialogBuilder.show();
    }

    /**
     * Returns null for a null title; otherwise the light sans-serif span covers index 0 to length,
     * and SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside the span.
     */
    public static SpannableString changeFontOf(String title) {
        SpannableString ss = null;
        if (title != null) {
            ss = new SpannableString(title);
            ss.setSpan(new TypefaceSpan("sans-serif-light"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * If no app can handle mailto, nothing happens.
     */
    public static void composeEmail(Context context, String[] addresses) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // Recipients come from EXTRA_EMAIL, since the mailto URI itself carries no address.
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        // resolveActivity is checked first so startActivity cannot throw ActivityNotFoundException
        // when no mail app is installed.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens a store search through startOutside, so a device with no store app only logs the
     * failure.
     */
    public static void openMoreApps(Context context) {

        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://search?q=Example+Developer"));
        startOutside(context, marketIntent);
    }

    /**
     * Starts an intent that another app handles, such as a store or mail link. With no app for it
     * on the device, nothing happens.
     */
    public static void startOutside(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // The exception is swallowed after logging, so callers receive no signal that the
            // intent failed.
            Log.e(TAG, "No app opens : " + intent.getData());
        }
    }

    /**
     * Casts context to Activity and shows a CustomDialogBox built from the rate icon, the app
     * name, the rate text and a "RATE NOW" label; dialogResponse is passed through unchanged to
     * that dialog.
     */
    public static void rateApp(final Context context, DialogResponse dialogResponse) {

        CustomDialogBox rateCustomDialogBox = new CustomDialogBox((Activity) context, ContextCompat.getDrawable(context, R.drawable.ic_nav_rate), context.getResources().getString(R.string.app_name), context.getResources().getString(R.string.rate_us_text), false, null, true, "RATE NOW", true, true, false, false, false, null, dialogResponse);
        rateCustomDialogBox.show();
    }

    /**
     * The message is parsed as HTML, so tags such as bold show formatted and a literal "<" in
     * plain text must be escaped. API 24 and later take the two-argument fromHtml with legacy
     * mode, and older devices fall back to the one-argument form.
     */
    public static void displayErrorMessage(final Context context, String message) {

        Activity activity = (Activity) context;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            alertDialogBuilder.setMessage(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        } else {
            alertDialogBuilder.setMessage(Html.fromHtml(message));
        }
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Writes to the default preferences with apply(), which saves to disk asynchronously, unlike
     * the commit() used by the other setters here.
     */
    public static void storeIntIntoSharedPrefrence(Context context, String stringKey, int stringValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(stringKey, stringValue);
        Log.d(TAG, "Stored size : " + stringValue);
        editor.apply();
    }

    /**
     * Favourites live in their own preferences file named by StaticValues.favouriteKey, one JSON
     * string per entry. Storing a page whose key already exists replaces the old entry, so a key
     * never holds two bookmarks.
     */
    public static void storeFavourites(Context context, DisplayPage bookmark) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(StaticValues.favouriteKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        String json = bookmark.getJSON();
        Log.d(TAG, "Storing bookmark : " + json);

        // Page types below 4 are keyed by currentID as text, and higher types by title;
        // removeFavourite must choose its key the same way or it will miss the entry.
        if (bookmark.getPageType() < 4) {
            editor.putString(bookmark.getCurrentID() + "", json);
        } else {
            editor.putString(bookmark.getTitle(), json);
        }
        editor.commit();
    }

    /**
     * Turns every stored favourite back into a DisplayPage through getObject. The result follows
     * the map returned by getAll, whose iteration order is not guaranteed.
     */
    public static ArrayList<DisplayPage> retrieveAllFavourites(Context context) {

        ArrayList<DisplayPage> requiredOutputArray = new ArrayList<DisplayPage>();
        SharedPreferences sharedpreferences = context.getSharedPreferences(StaticValues.favouriteKey, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedpreferences.getAll();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.d("map values", entry.getKey() + ": " + entry.getValue().toString());
            DisplayPage tempData = new DisplayPage();
            if (entry.getValue().toString() != null) {
                tempData = (DisplayPage) tempData.getObject(entry.getValue().toString());
            }
            requiredOutputArray.add(tempData);
        }
        return requiredOutputArray;
    }

    /**
     * Works out the group and article for a page and passes them on. A type 3 page is treated as
     * the article, and its group is the page whose currentID equals the article's parentID, with
     * the last match winning. A type 2 page is its own group, with a null article and position 0.
     * Any other type passes empty DisplayPages and position 0.
     */
    public static void loadGroupById(Context context, ArrayList<DisplayPage> displayPages, DisplayPage displayPage) {

        DisplayPage articleDisplayPage = new DisplayPage();
        DisplayPage groupDisplayPage = new DisplayPage();
        int position = 0;

        if (displayPage.getPageType() == 3) {
            articleDisplayPage = displayPage;//The article itself is the one to load
            // -1 tells loadArticleById to look up the article's index itself instead of using the
            // given position.
            position = -1;
            for (int i = 0; i < displayPages.size(); i++) {
                Log.d(TAG, "displayPages.get(i).getCurrentID() : " + displayPages.get(i).getCurrentID());
                if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(displayPage.getParentID())) {
                    groupDisplayPage = displayPages.get(i);
                }
            }

        } else if (displayPage.getPageType() == 2) {
            articleDisplayPage = null;
            groupDisplayPage = displayPage;//The page itself is the group
        }
        loadArticleById(context, displayPages, groupDisplayPage, articleDisplayPage, position);
    }

    /**
     * Uses parentID links to build three lists from displayPages: the group's children as
     * articles, the pages sharing the group's parent as groups (the group itself included), and
     * every type 1 page as domains. It then stores the index of the current article, group and
     * domain in StaticValues.
     */
    public static void loadArticleById(Context context, ArrayList<DisplayPage> displayPages, DisplayPage groupDisplayPage, DisplayPage articleDisplayPage, int position) {

        ArrayList<DisplayPage> articleDisplayPages = new ArrayList<DisplayPage>();
        ArrayList<DisplayPage> groupDisplayPages = new ArrayList<DisplayPage>();
        ArrayList<DisplayPage> domainDisplayPages = new ArrayList<DisplayPage>();
        Activity activity = (Activity) context;

        Log.d(TAG, "loadArticleById : Group getId : " + groupDisplayPage.getId());
        Log.d(TAG, "loadArticleById : Group getTitle : " + groupDisplayPage.getTitle());
        Log.d(TAG, "loadArticleById : Group getParentID : " + groupDisplayPage.getParentID());

        // The domain is the page whose currentID equals the group's parentID. If none matches, it
        // stays an empty DisplayPage and domainPosition below keeps its old value.
        DisplayPage domainDisplayPage = new DisplayPage();
        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getCurrentID() != null && displayPages.get(i).getCurrentID().equals(groupDisplayPage.getParentID())) {
                domainDisplayPage = displayPages.get(i);
            }
        }
        Log.d(TAG, "loadArticleById : Domain title : " + domainDisplayPage.getTitle());

        articleDisplayPages.clear();

        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(groupDisplayPage.getCurrentID())) {
                articleDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : articleDisplayPages size : " + articleDisplayPages.size());

        groupDisplayPages.clear();

        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getParentID() != null && displayPages.get(i).getParentID().equals(groupDisplayPage.getParentID())) {
                groupDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : groupDisplayPages size : " + groupDisplayPages.size());

        domainDisplayPages.clear();

        for (int i = 0; i < displayPages.size(); i++) {
            if (displayPages.get(i).getPageType() == 1) {
                domainDisplayPages.add(displayPages.get(i));
            }
        }
        Log.d(TAG, "loadArticleById : domainDisplayPages size : " + domainDisplayPages.size());

        // With -1 the article's index among the group's children is searched. For example,
        // children [X, Y, Z] and article Y give articlePosition 1. If no child matches, the
        // earlier articlePosition stays. A type 2 caller passes 0 with a null article, so the null
        // is never read here.
        if (position == -1) {
            for (int i = 0; i < articleDisplayPages.size(); i++) {
                if (articleDisplayPages.get(i).getCurrentID().equals(articleDisplayPage.getCurrentID())) {
                    StaticValues.articlePosition = i;
                }
            }
        } else {
            StaticValues.articlePosition = position;
        }
        Log.d(TAG, "loadArticleById : articlePosition : " + StaticValues.articlePosition);

        // Last match wins. Groups [A, B, C] with B current give groupPosition 1. With no match,
        // the previous groupPosition is kept.
        for (int i = 0; i < groupDisplayPages.size(); i++) {
            if (groupDisplayPages.get(i).getCurrentID().equals(groupDisplayPage.getCurrentID())) {
                StaticValues.groupPosition = i;
            }
        }
        Log.d(TAG, "loadArticleById : groupPosition : " + StaticValues.groupPosition);

        for (int i = 0; i < domainDisplayPages.size(); i++) {
            if (domainDisplayPages.get(i).getCurrentID().equals(domainDisplayPage.getCurrentID())) {
                StaticValues.domainPosition = i;
            }
        }
        Log.d(TAG, "loadArticleById : domainPosition : " + StaticValues.domainPosition);

        // The positions are written before this branch, so each AUTOLOAD case leaves them set.
        // Value 2 marks FIRST_TAB_FRAGMENT and moves the activity's viewpager to tab 0. Values 3
        // and 5 both return RESULT_OK with an empty Intent and finish. Any other value changes
        // only the static positions.
        if (StaticValues.AUTOLOAD == 2) {
            StaticValues.FIRST_TAB_FRAGMENT = true;
            ViewPager viewPager = activity.findViewById(R.id.viewpager);
            viewPager.setCurrentItem(0);
        } else if (StaticValues.AUTOLOAD == 3) {
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else if (StaticValues.AUTOLOAD == 5) {
            Intent data = new Intent();
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            Log.d(TAG, "Loading done");
        }
    }

    /**
     * Parses each stored favourite in turn and stops at the first whose currentID equals
     * articleId. An empty favourites file returns false.
     */
    public static boolean isFavourite(Context context, Long articleId) {

        boolean status = false;
        SharedPreferences sharedpreferences = context.getSharedPreferences(StaticValues.favouriteKey, Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedpreferences.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            Log.d("map values ", entry.getKey() + ": " + entry.getValue().toString());
            DisplayPage tempData = new DisplayPage();
            if (entry.getValue().toString() == null) {
                continue;
            }
            tempData = (DisplayPage) tempData.getObject(entry.getValue().toString());
            if (tempData != null) {
                if (tempData.getCurrentID() != null && tempData.getCurrentID().equals(articleId)) {
                    status = true;
                    break;
                }
            }
        }
        return status;
    }

    public static int retrieveIntTextSizeFromSharedPrefrence(Context context, String stringKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // When the key is unset, the default is element index 3 of the textSize integer array
        // resource, not 0.
        int val = sharedPreferences.getInt(stringKey, context.getResources().getIntArray(R.array.textSize)[3]);
        editor.commit();
        Log.d(TAG, "Retrived size : " + val);
        return val;
    }

    /**
     * An unset key reads as 0, and setFullScreen relies on this to treat a missing setting as off.
     */
    public static int retrieveIntFromSharedPrefrence(Context context, String stringKey) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int val = sharedPreferences.getInt(stringKey, 0);
        editor.commit();
        Log.d(TAG, "Retrived size : " + val);
        return val;
    }

    /**
     * Picks the key the same way storeFavourites does; removing a key that is not present leaves
     * the file unchanged.
     */
    public static void removeFavourite(Context context, DisplayPage bookmark) {

        SharedPreferences sharedpreferences = context.getSharedPreferences(StaticValues.favouriteKey, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        if (bookmark.getPageType() < 4) {
            editor.remove(bookmark.getCurrentID() + "");
        } else {
            editor.remove(bookmark.getTitle());
        }
        editor.commit();
    }

    /**
     * nextDouble is in [0, 1), so the result falls in [123456712, 234567892). For example, 0.5
     * gives 123456712 + 55555590 = 179012302. Separate calls are not checked against each other,
     * so two calls can return the same id.
     */
    public static Long getRandomId() {
        long rangeFrom = 123456712L;
        long rangeTo = 234567892L;
        Random r = new Random();
        return rangeFrom + (long) (r.nextDouble() * (rangeTo - rangeFrom));
    }

    /**
     * Counts only a network that is fully connected, while isConnectedToInternet also accepts one
     * that is still connecting.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conn.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The dialog cannot be closed by touching outside it but can be closed with Back. Its two
     * buttons either open system settings with request code 1 or schedule the same dialog again.
     */
    public static void showRetryInternetConnectionDialog(Context context) {

        final Activity activity = (Activity) context;

        android.support.v7.app.AlertDialog.Builder builder2 = new android.support.v7.app.AlertDialog.Builder(activity);
        LayoutInflater inflater1 = activity.getLayoutInflater();
        final View dialoglayout = inflater1.inflate(R.layout.internet_layout, null);
        builder2.setView(dialoglayout);

        final android.support.v7.app.AlertDialog dialog = builder2.show();
        Button openSettings = dialoglayout.findViewById(R.id.open_settings);
        Button tryagain = dialoglayout.findViewById(R.id.tryagain);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        openSettings.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();
                activity.startActivityForResult(new Intent(android.provider.Settings.ACTION_SETTINGS), 1);
            }
        });

        tryagain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                dialog.cancel();

                // Try again does not test the connection; it only shows a new copy of this dialog
                // after 2500 ms on a Handler tied to the calling thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Util.showRetryInternetConnectionDialog(activity);

                    }
                }, 2500);
            }
        });
        dialog.show();
    }

    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public static void storeBooleanInSharedPref(Context context, String key, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(key, value).commit();
    }

    /**
     * An unset key reads as true.
     */
    public static boolean retrieveBooleanInSharedPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, true);
    }

    public static void storeStringInSharedPref(Context context, String key, String value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(key, value).commit();
    }

    /**
     * An unset key returns null, so callers must handle null.
     */
    public static String retrieveStringFromSharedPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, null);
    }

    /**
     * The stored "Fullscreen" int chooses the mode: 1 turns fullscreen on, and any other value,
     * including an unset 0, turns it off. Each branch clears the opposite flag before adding its
     * own, so the window never carries both flags at once.
     */
    public static void setFullScreen(Activity activity) {
        if (Util.retrieveIntFromSharedPrefrence(activity, "Fullscreen") == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }
}
