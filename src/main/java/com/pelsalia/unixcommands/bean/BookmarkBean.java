/*
 * Serializable holder for a bookmark's title, two string fields and two int positions, with plain
 * getters and setters and no validation.
 */
package com.pelsalia.unixcommands.bean;

import java.io.Serializable;

public class BookmarkBean implements Serializable {

    String title; // Bookmark title
    String parts_value;
    String parts_data;

    /**
     * Both positions default to 0 until set, so an unset bookmark cannot be told apart from one
     * that points at position 0.
     */
    int chapterPosition;
    int topicPosition;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParts_value() {
        return parts_value;
    }

    public void setParts_value(String parts_value) {
        this.parts_value = parts_value;
    }

    public String getParts_data() {
        return parts_data;
    }

    public void setParts_data(String parts_data) {
        this.parts_data = parts_data;
    }

    public int getChapterPosition() {
        return chapterPosition;
    }

    public void setChapterPosition(int chapterPosition) {
        this.chapterPosition = chapterPosition;
    }

    public int getTopicPosition() {
        return topicPosition;
    }

    public void setTopicPosition(int topicPosition) {
        this.topicPosition = topicPosition;
    }
}
