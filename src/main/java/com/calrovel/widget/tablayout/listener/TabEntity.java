/*
 * Holds a tab's id alongside its title; the id is read only through getId, while the interface
 * exposes just the title.
 */
package com.calrovel.widget.tablayout.listener;

/** A tab with an id and a title. */
public class TabEntity implements CustomTabEntity {
    private final String id;
    private final String title;

    public TabEntity(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getTabTitle() {
        return title;
    }
}
