package com.pelsalia.unixcommands;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.google.firebase.database.FirebaseDatabase;
import com.pelsalia.unixcommands.activity.ArticleActivity;
import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.activity.SplashActivity;
import com.pelsalia.unixcommands.bean.DisplayPage;
import com.pelsalia.unixcommands.fragments.FavouriteFragment;
import com.pelsalia.unixcommands.fragments.HomeFragment;
import com.pelsalia.unixcommands.fragments.TabFragment;
import com.pelsalia.unixcommands.utils.DataHolder;
import com.pelsalia.unixcommands.utils.StaticValues;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * Runs the app as the launcher does, against the sample database in stubs/. The app keeps its
 * fragments and positions in static fields, which outlive a test here, so each test starts them
 * afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void freshApp() throws Exception {
        System.setProperty(FirebaseDatabase.FILE_PROPERTY, "stubs/sample-database.json");
        clear(TabFragment.class, "tabFragment");
        clear(HomeFragment.class, "homeFragment");
        clear(FavouriteFragment.class, "favouriteFragment");
        StaticValues.AUTOLOAD = 0;
    }

    private static void clear(Class<?> singleton, String instanceField) throws Exception {
        Field field = singleton.getDeclaredField(instanceField);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts SplashActivity from the launcher, with these extras if any. */
    protected static ActivityController<SplashActivity> splash(Intent launch) {
        return Robolectric.buildActivity(SplashActivity.class, launch.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    /** Follows the intent that activity started last; null when it started none. */
    protected static <T extends android.app.Activity> T follow(android.app.Activity activity, Class<T> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            return null;
        }
        T started = Robolectric.buildActivity(expected, next).setup().get();
        idle(1000);
        return started;
    }

    /** Taps a domain tile, then one of its groups, and follows into ArticleActivity. */
    protected static ArticleActivity openGroup(MainActivity main, int domain, int group) {
        ((AdapterView<?>) main.findViewById(R.id.domain_grid)).performItemClick(null, domain, 0);
        ((AdapterView<?>) main.findViewById(R.id.group_list)).performItemClick(null, group, 0);
        return follow(main, ArticleActivity.class);
    }

    /** The title of the article that the screen's web view shows. */
    protected static String shownArticle(ArticleActivity article) {
        return shadowOf((WebView) article.findViewById(R.id.page_content)).getLastLoadDataWithBaseURL().data.replaceAll("(?s).*<h1>(.*?)</h1>.*", "$1");
    }

    /** The downloaded page with this currentID. */
    protected static DisplayPage page(long currentID) {
        for (DisplayPage page : (List<DisplayPage>) DataHolder.get().getLargeData(DataHolder.DISPLAY_PAGES)) {
            if (page.getCurrentID() == currentID) {
                return page;
            }
        }
        return null;
    }

    /** Launches the app and follows it into MainActivity past the splash delay. */
    protected static MainActivity launch() {
        SplashActivity splash = splash(new Intent()).get();
        idle(5000);
        return follow(splash, MainActivity.class);
    }
}
