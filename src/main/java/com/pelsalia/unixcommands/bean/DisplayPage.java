/*
 * Serializable record of one page, extending Converter, with title, content, sidebars, menu,
 * request URL and metadata stored as given by plain accessors. currentID and parentID link pages
 * into a tree. The adapters here compare one page's parentID with another's currentID to count
 * chapters under a domain and to find a favourite's group and domain. No field is validated or
 * derived here.
 */
package com.pelsalia.unixcommands.bean;

import com.pelsalia.unixcommands.utils.Converter;

import java.io.Serializable;

public class DisplayPage extends Converter implements Serializable {

    /**
     * Unlike the other fields these two are package-private; both start at 0.
     */
    int pageType = 0;
    int pageViewCount = 0;
    /**
     * A boxed Long, so it is null until set and stays separate from currentID.
     */
    private Long id;
    private String title;
    private String description;
    private String keywords;
    private String leftsideBar;

    private String sideBar;

    private String domainLinkData;
    private String rightSidebar;
    private String pageContent;
    private String breadCrumb;
    private String menu;
    private String requestURL;
    /**
     * Kept as a raw string; no date parsing happens here.
     */
    private String updatedDate;
    private Long appId;
    /**
     * Boxed Long, so it may be null and must be compared with equals: == on Long compares
     * references, which only coincide for cached values in the range -128 to 127.
     */
    private Long currentID;
    /**
     * Left null for pages without a parent; the adapters skip a null parentID instead of matching
     * it.
     */
    private Long parentID;
    /**
     * A primitive, so an unset order is 0 and ties with an explicit 0.
     */
    private int orderNo;

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public int getPageType() {
        return pageType;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public Long getCurrentID() {
        return currentID;
    }

    public void setCurrentID(Long currentID) {
        this.currentID = currentID;
    }

    public Long getParentID() {
        return parentID;
    }

    public void setParentID(Long parentID) {
        this.parentID = parentID;
    }

    public int getPageViewCount() {
        return pageViewCount;
    }

    public void setPageViewCount(int pageViewCount) {
        this.pageViewCount = pageViewCount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLeftsideBar() {
        return leftsideBar;
    }

    public void setLeftsideBar(String leftsideBar) {
        this.leftsideBar = leftsideBar;
    }

    public String getSideBar() {
        return sideBar;
    }

    public void setSideBar(String sideBar) {
        this.sideBar = sideBar;
    }

    public String getDomainLinkData() {
        return domainLinkData;
    }

    public void setDomainLinkData(String domainLinkData) {
        this.domainLinkData = domainLinkData;
    }

    public String getRightSidebar() {
        return rightSidebar;
    }

    public void setRightSidebar(String rightSidebar) {
        this.rightSidebar = rightSidebar;
    }

    public String getPageContent() {
        return pageContent;
    }

    public void setPageContent(String pageContent) {
        this.pageContent = pageContent;
    }

    public String getBreadCrumb() {
        return breadCrumb;
    }

    public void setBreadCrumb(String breadCrumb) {
        this.breadCrumb = breadCrumb;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getRequestURL() {
        return requestURL;
    }

    public void setRequestURL(String requestURL) {
        this.requestURL = requestURL;
    }

    public Long getAppId() {
        return appId;
    }

    public void setAppId(Long appId) {
        this.appId = appId;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
