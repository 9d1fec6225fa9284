/*
 * Plain mutable holder that pairs an optional ordinal and a name with a list of TwoEraCalendar
 * items.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

import java.util.ArrayList;
import java.util.List;

class NamedItemGroup {
    private Long ordinal;
    private String name;
    /**
     * Begins as an empty list. setItems replaces it with the caller's list itself, not a copy.
     */
    private List<TwoEraCalendar> items = new ArrayList<>();

    public Long getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Long ordinal) {
        this.ordinal = ordinal;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TwoEraCalendar> getItems() {
        return items;
    }

    public void setItems(List<TwoEraCalendar> items) {
        this.items = items;
    }
}
