/*
 * Drives a single launch from end to end and prints what the user would see. The splash runs under
 * a launcher intent, five idle seconds let it start its next activity, and that intent builds
 * MainActivity so its extras carry over. The tab names, the domain tiles with their group counts
 * and the related app names are then printed. The decor view is drawn into a PNG under
 * GraphicsMode NATIVE, which renders real pixels.
 */
package com.pelsalia.unixcommands;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsalia.unixcommands.activity.MainActivity;
import com.pelsalia.unixcommands.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start here: SplashActivity runs under Robolectric as the launcher starts it, the clock
 * runs past the splash delay, MainActivity follows, and what it shows is printed and saved to
 * target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Five seconds goes past the splash delay, so by now the splash has started MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // If the splash started nothing, next is null and the print below throws.
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash opened: " + next.getComponent().getClassName());
        // Using the splash's own intent hands on any extras, just as the real start would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The extra second lets the fragments finish filling their views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        TabLayout tabs = main.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("Tab: " + tabs.getTabAt(i).getText());
        }
        ListAdapter grid = ((android.widget.GridView) main.findViewById(R.id.domain_grid)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh tile for each index.
            View tile = grid.getView(i, null, null);
            System.out.println("Domain tile: " + ((TextView) tile.findViewById(R.id.domain_name)).getText()
                    + " (" + ((TextView) tile.findViewById(R.id.group_count)).getText() + ")");
        }
        ListAdapter apps = ((ListView) main.findViewById(R.id.apps_list)).getAdapter();
        for (int i = 0; i < apps.getCount(); i++) {
            // The rows of this list are plain TextViews, so the row itself holds the app name.
            System.out.println("Related app: " + ((TextView) apps.getView(i, null, null)).getText());
        }

        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, which setup has already measured.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // compress returns false when it fails to encode, so a failed encode fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screen saved to target/screen.png");
    }
}
