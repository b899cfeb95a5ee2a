/*
 * Carries one search-history row: an id, the searched text and when it was searched. The no-arg
 * and full constructors let greenDAO build entities both empty and from a row.
 */
package com.calrovel.wmb.db;

import java.util.Date;

/**
 * One search-history entry (table SEARCH_TEXT_DB).
 */
public class SearchTextDb {
    /**
     * A boxed Long, so an entry can exist with no id at all before it is stored.
     */
    private Long id;
    private String searchText;
    /**
     * A java.util.Date, which is mutable; the getter hands out the same object that this entity
     * holds.
     */
    private Date time;

    public SearchTextDb() {
    }

    public SearchTextDb(Long id, String searchText, Date time) {
        this.id = id;
        this.searchText = searchText;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
