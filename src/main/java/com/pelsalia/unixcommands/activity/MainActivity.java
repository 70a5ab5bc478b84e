package com.pelsalia.unixcommands.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelsalia.unixcommands.R;
import com.pelsalia.unixcommands.fragments.TabFragment;
import com.pelsalia.unixcommands.utils.DialogResponse;
import com.pelsalia.unixcommands.utils.StaticValues;
import com.pelsalia.unixcommands.utils.Util;

/**
 * Holds the tab pager. The launch extras, INTENTURI among them, become TabFragment's arguments.
 * Its menu rates the app, lists more apps, writes to the maker, and shows the maker's site and the
 * licence.
 */
public class MainActivity extends AppCompatActivity implements DialogResponse {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabFragment tabFragment = TabFragment.getInstance();
        tabFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate_us:
                Util.rateApp(this, this);
                return true;
            case R.id.action_more_apps:
                Util.openMoreApps(this);
                return true;
            case R.id.action_contact:
                Util.composeEmail(this, new String[]{getString(R.string.contact_email)});
                return true;
            case R.id.action_visit_us:
            case R.id.action_licence:
                // VisitUsWebview reads this once, when it starts.
                StaticValues.isLicense = item.getItemId() == R.id.action_licence;
                startActivity(new Intent(this, VisitUsWebview.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The rate-us dialog's RATE NOW opens this app's own store page.
     */
    @Override
    public void processFinish(boolean userChoice, boolean isRateUs, boolean isBookmark, boolean isExit, String url) {
        if (userChoice && isRateUs) {
            Util.startOutside(this, new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.rate_us_uri_prefix) + getPackageName())));
        }
    }
}
