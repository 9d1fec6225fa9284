/*
 * Plain holder for an optional numeric id, a name and child elements; getChildren hands out the
 * live list, which starts empty, so children are added by changing it.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssparse;

import java.util.ArrayList;
import java.util.List;

class MarkupNode {

    private Long id;

    private String name;

    private List<MarkupElement> children = new ArrayList<>();

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<MarkupElement> getChildren() {
        return children;
    }
}
