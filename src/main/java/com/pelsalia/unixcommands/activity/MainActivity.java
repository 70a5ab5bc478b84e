package com.pelsalia.unixcommands.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelsalia.unixcommands.fragments.TabFragment;

/**
 * Holds the tab pager. The launch extras, INTENTURI among them, become TabFragment's arguments.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabFragment tabFragment = TabFragment.getInstance();
        tabFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, tabFragment).commit();
    }
}
