/*
 * Holds an int image value paired with a title string as a plain mutable holder; the no-argument
 * constructor leaves the int at 0 and the title null until setters run.
 */
package com.example.mediaplayerapp.Models;

public class IconModel {

    private int imageViews;
    private String iconTitles;

    public IconModel() {
    }

    public int getImageViews() {
        return imageViews;
    }

    public void setImageViews(int imageViews) {
        this.imageViews = imageViews;
    }

    public String getIconTitles() {
        return iconTitles;
    }

    public void setIconTitles(String iconTitles) {
        this.iconTitles = iconTitles;
    }

    public IconModel(int imageViews, String iconTitles) {
        this.imageViews = imageViews;
        this.iconTitles = iconTitles;
    }
}
