/*
 * A titled section with a nullable ordinal that holds a list of item groups.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

import java.util.ArrayList;
import java.util.List;

class Section {
    /**
     * Starts empty. getGroups returns the live list, and setGroups replaces it without copying.
     */
    private List<ItemGroup> groups = new ArrayList<ItemGroup>();
    private String title;
    private Long ordinal;

    public List<ItemGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ItemGroup> value) {
        this.groups = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String value) {
        this.title = value;
    }

    public Long getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Long value) {
        this.ordinal = value;
    }
}
