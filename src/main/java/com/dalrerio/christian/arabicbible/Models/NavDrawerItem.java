package com.dalrerio.christian.arabicbible.Models;

/** One row of the book lists and the quick-jump spinners; no list shows an icon. */
public class NavDrawerItem {
    private final String title;

    /**
     * icon is accepted and dropped; only the title is kept.
     */
    public NavDrawerItem(String title, int icon) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
