/*
 * Opens each item of MainActivity's options menu after a full launch and checks what it starts.
 * Rate us shows a dialog whose confirm opens the app's store page and whose cancel starts nothing.
 * More apps opens a store search, contact sends to the contact address, and visit us and the
 * licence open VisitUsWebview on different pages.
 */
package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    /** Taps an item of the options menu. */
    private static void tap(MainActivity main, int id) {
        // The menu lives on the action bar toolbar. performIdentifierAction returns true only when
        // a handler took the item.
        assertTrue(((Toolbar) main.findViewById(R.id.action_bar)).getMenu().performIdentifierAction(id, 0));
    }

    @Test
    public void rateNowOpensTheAppsStorePageAndCancelOnlyCloses() {
        MainActivity main = launch();
        tap(main, R.id.action_rate_us);
        Dialog rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.ok_button).performClick();
        // The URI is the store prefix followed by the app's package name, as built in
        // processFinish.
        assertEquals("market://details?id=com.pelsalia.unixcommands", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(shadowOf(rate).hasBeenDismissed());
        tap(main, R.id.action_rate_us);
        rate = ShadowDialog.getLatestDialog();
        rate.findViewById(R.id.cancel_button).performClick();
        // Cancel dismisses the dialog and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(shadowOf(rate).hasBeenDismissed());
    }

    @Test
    public void moreAppsOpensTheStoreSearch() {
        MainActivity main = launch();
        tap(main, R.id.action_more_apps);
        assertEquals("market://search?q=Example+Developer", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void contactWritesToTheContactAddress() {
        MainActivity main = launch();
        // A mail app is registered to answer SENDTO with the mailto scheme, so the compose intent
        // has an activity that can take it.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        IntentFilter sendTo = new IntentFilter(Intent.ACTION_SENDTO);
        sendTo.addCategory(Intent.CATEGORY_DEFAULT);
        sendTo.addDataScheme("mailto");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(mail);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(mail, sendTo);
        tap(main, R.id.action_contact);
        assertArrayEquals(new String[]{"contact@site.example"}, shadowOf(main).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void visitUsAndLicenceShowTheirPages() {
        MainActivity main = launch();
        tap(main, R.id.action_visit_us);
        // StaticValues.isLicense is false for visit us and true for the licence, and
        // VisitUsWebview picks its page from it.
        VisitUsWebview visitUs = follow(main, VisitUsWebview.class);
        assertEquals("https://www.site.example/", shadowOf((WebView) visitUs.findViewById(R.id.webview)).getLastLoadedUrl());
        tap(main, R.id.action_licence);
        VisitUsWebview licence = follow(main, VisitUsWebview.class);
        assertEquals("https://www.site.example/license", shadowOf((WebView) licence.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
