/*
 * Holds app settings: flags that turn the progress, board and favourites fragments and two article
 * features on or off, display names for four fragments, an icon resource id for domain tiles, a
 * sync flag and a signIn string. It is Serializable and uses plain getters and setters with no
 * checks. The only constructor takes every value, so the field initialisers are always overwritten
 * when it runs. A null name passed in therefore replaces the default text instead of keeping it.
 */
package com.pelsalia.unixcommands.bean;

import java.io.Serializable;

public class SettingsBean implements Serializable {
    /**
     * These false defaults are replaced by the constructor arguments and take effect only where
     * the constructor does not run.
     */
    private boolean displayProgressFragment = false;
    private boolean displayBoardFragment = false;
    private boolean displayFavouritesFragment = false;
    private boolean enableArticleScrollingToolbar = false;

    private boolean enableShareArticleButton = false;

    /**
     * Has no initialiser, so it holds only what the constructor or setSync stores.
     */
    private boolean sync;

    private String signIn;

    /**
     * Passed straight to ImageView.setImageResource by the domain grid adapter for each tile, so
     * it must be a drawable resource id.
     */
    private int domainGridIcon;
    /**
     * The upper-case default names are overwritten by the constructor, even with null.
     */
    private String homeFragmentName = "LEARN";
    private String progressFragmentName = "PROGRESS";
    private String boardFragmentName = "BOARD";
    private String favouriteFragmentName = "FAVOURITE";

    /**
     * Parameters are not in field order: five booleans, then four names, then the icon, then sync
     * and signIn. Swapping two adjacent booleans or names still compiles and silently mixes up the
     * settings.
     */
    public SettingsBean(boolean displayProgressFragment, boolean displayBoardFragment, boolean displayFavouritesFragment, boolean enableArticleScrollingToolbar, boolean enableShareArticleButton, String homeFragmentName, String progressFragmentName, String boardFragmentName, String favouriteFragmentName, int domainGridIcon,
                        boolean sync, String signIn) {
        this.displayProgressFragment = displayProgressFragment;
        this.displayBoardFragment = displayBoardFragment;
        this.displayFavouritesFragment = displayFavouritesFragment;
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
        this.enableShareArticleButton = enableShareArticleButton;
        this.homeFragmentName = homeFragmentName;
        this.progressFragmentName = progressFragmentName;
        this.boardFragmentName = boardFragmentName;
        this.favouriteFragmentName = favouriteFragmentName;
        this.domainGridIcon = domainGridIcon;
        this.sync = sync;
        this.signIn = signIn;
    }

    public String getSignIn() {
        return signIn;
    }

    public void setSignIn(String signIn) {
        this.signIn = signIn;
    }

    public boolean isSync() {
        return sync;
    }

    public void setSync(boolean sync) {
        this.sync = sync;
    }

    /**
     * Read for every domain tile whenever the grid adapter has non-null settings.
     */
    public int getDomainGridIcon() {
        return domainGridIcon;
    }

    public void setDomainGridIcon(int domainGridIcon) {
        this.domainGridIcon = domainGridIcon;
    }

    public String getHomeFragmentName() {
        return homeFragmentName;
    }

    public void setHomeFragmentName(String homeFragmentName) {
        this.homeFragmentName = homeFragmentName;
    }

    public String getProgressFragmentName() {
        return progressFragmentName;
    }

    public void setProgressFragmentName(String progressFragmentName) {
        this.progressFragmentName = progressFragmentName;
    }

    public String getBoardFragmentName() {
        return boardFragmentName;
    }

    public void setBoardFragmentName(String boardFragmentName) {
        this.boardFragmentName = boardFragmentName;
    }

    public String getFavouriteFragmentName() {
        return favouriteFragmentName;
    }

    public void setFavouriteFragmentName(String favouriteFragmentName) {
        this.favouriteFragmentName = favouriteFragmentName;
    }

    /**
     * The favourites getter comes before the progress and board getters, unlike the field order;
     * each one only returns its own flag.
     */
    public boolean isDisplayFavouritesFragment() {
        return displayFavouritesFragment;
    }

    public void setDisplayFavouritesFragment(boolean displayFavouritesFragment) {
        this.displayFavouritesFragment = displayFavouritesFragment;
    }

    public boolean isDisplayProgressFragment() {
        return displayProgressFragment;
    }

    public void setDisplayProgressFragment(boolean displayProgressFragment) {
        this.displayProgressFragment = displayProgressFragment;
    }

    public boolean isDisplayBoardFragment() {
        return displayBoardFragment;
    }

    public void setDisplayBoardFragment(boolean displayBoardFragment) {
        this.displayBoardFragment = displayBoardFragment;
    }

    public boolean isEnableArticleScrollingToolbar() {
        return enableArticleScrollingToolbar;
    }

    public void setEnableArticleScrollingToolbar(boolean enableArticleScrollingToolbar) {
        this.enableArticleScrollingToolbar = enableArticleScrollingToolbar;
    }

    public boolean isEnableShareArticleButton() {
        return enableShareArticleButton;
    }

    public void setEnableShareArticleButton(boolean enableShareArticleButton) {
        this.enableShareArticleButton = enableShareArticleButton;
    }
}
