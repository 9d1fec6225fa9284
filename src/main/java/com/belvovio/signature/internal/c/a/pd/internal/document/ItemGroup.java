/*
 * Plain mutable holder for a labelled list of GroupItem entries with an optional limit and a
 * running total, reached only through getters and setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.document;

import java.util.ArrayList;
import java.util.List;

class ItemGroup {
    private List<GroupItem> items = new ArrayList<>();
    private String label;
    /**
     * Boxed, so null means that no limit was set, unlike total, which starts at 0.
     */
    private Long limit;
    private long total;

    public List<GroupItem> getItems() {
        return items;
    }

    public void setItems(List<GroupItem> items) {
        this.items = items;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Long getLimit() {
        return limit;
    }

    public void setLimit(Long limit) {
        this.limit = limit;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
}
