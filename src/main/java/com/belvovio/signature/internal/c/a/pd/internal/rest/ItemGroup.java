/*
 * Holds an ordered list of items with a label, a nullable Long index and a primitive weight that
 * defaults to 0, exposed through plain getters and setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

import java.util.ArrayList;
import java.util.List;

class ItemGroup {
    /**
     * Starts as an empty list. getItems returns this same list, so changes made through it change
     * the group, and setItems replaces it, even with null.
     */
    private List<Item> items = new ArrayList<Item>();
    private String label;
    private Long index;
    private long weight;

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> value) {
        this.items = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String value) {
        this.label = value;
    }

    public Long getIndex() {
        return index;
    }

    public void setIndex(Long value) {
        this.index = value;
    }

    public long getWeight() {
        return weight;
    }

    public void setWeight(long value) {
        this.weight = value;
    }
}
