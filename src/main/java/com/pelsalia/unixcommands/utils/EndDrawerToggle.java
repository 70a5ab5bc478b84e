/*
 * Adds an image button at the toolbar's end that opens the END drawer when it is closed and closes
 * it when it is open. The button's DrawerArrowDrawable morphs from bars to arrow as the drawer
 * slides, and its spoken description flips between the open and close texts. The constructor only
 * adds the button and wires the click; the icon follows the drawer only once this object is set as
 * the DrawerLayout's listener, and syncState sets the icon from the drawer's current state.
 */
package com.pelsalia.unixcommands.utils;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.pelsalia.unixcommands.R;

/**
 * A button at the end of the toolbar that opens and closes the END drawer. Its icon turns from
 * the three bars into an arrow as the drawer opens.
 */
public class EndDrawerToggle implements DrawerLayout.DrawerListener {
    private DrawerLayout drawerLayout;
    private DrawerArrowDrawable arrowDrawable;
    private AppCompatImageButton toggleButton;
    /**
     * The open text is announced while the drawer is closed or sliding, and the close text only
     * when it is fully open.
     */
    private String openDrawerContentDesc, closeDrawerContentDesc;

    public EndDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.drawerLayout = drawerLayout;
        this.openDrawerContentDesc = activity.getString(openDrawerContentDescRes);
        this.closeDrawerContentDesc = activity.getString(closeDrawerContentDescRes);
        arrowDrawable = new DrawerArrowDrawable(toolbar.getContext());
        // END makes the arrow point toward the end edge, the side this drawer comes from.
        arrowDrawable.setDirection(DrawerArrowDrawable.ARROW_DIRECTION_END);
        // The toolbar's navigation button style gives this button the same size and background as
        // a navigation button.
        toggleButton = new AppCompatImageButton(toolbar.getContext(), null, R.attr.toolbarNavigationButtonStyle);
        toggleButton.setImageDrawable(arrowDrawable);
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read on each click, so a click on a drawer that is still fully open
                // closes it.
                if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                } else {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });
        // Gravity END puts the button after the toolbar's title and other children, on the end
        // side.
        toolbar.addView(toggleButton, new Toolbar.LayoutParams(GravityCompat.END));
    }

    public void syncState() {
        // This snaps the icon to 0 or 1 and never to a middle value, because a drawer that is at
        // rest counts only as open or closed.
        setPosition(drawerLayout.isDrawerOpen(GravityCompat.END) ? 1f : 0f);
    }

    private void setPosition(float position) {
        arrowDrawable.setProgress(position);
        // Only an exact 1f switches the text, so a half-open drawer at 0.6 still announces the
        // open text.
        toggleButton.setContentDescription(position == 1f ? closeDrawerContentDesc : openDrawerContentDesc);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // DrawerLayout reports 0 when the drawer is closed and 1 when it is open, so the arrow
        // morphs in step with the slide.
        setPosition(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        // This sets the end value exactly, because the last slide offset may stop just short of 1,
        // and the description needs exactly 1f.
        setPosition(1f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0f);
    }

    /**
     * Drag and settle states are not needed, since slide, open and close already give the
     * position.
     */
    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
