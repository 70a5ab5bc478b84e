package com.pelsalia.unixcommands.activity;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import com.pelsalia.unixcommands.AppTest;
import com.pelsalia.unixcommands.R;

import org.junit.Test;

public class SplashActivityTest extends AppTest {

    @Test
    public void launchReachesMainActivityWithTheDomainGridFilled() {
        MainActivity main = launch();
        assertEquals(3, ((GridView) main.findViewById(R.id.domain_grid)).getAdapter().getCount());
    }
}
