/*
 * Groups a list of resource links under a caption and a nullable ordinal, with plain getters and
 * setters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.rest;

import java.util.ArrayList;
import java.util.List;

class ResourceGroup {
    /**
     * Starts empty. getLinks returns this same list, so callers edit the group's links through it,
     * and setLinks can replace it, even with null.
     */
    private List<ResourceLink> links = new ArrayList<ResourceLink>();
    private Long ordinal;
    private String caption;

    public Long getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(Long value) {
        this.ordinal = value;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String value) {
        this.caption = value;
    }

    public List<ResourceLink> getLinks() {
        return links;
    }

    public void setLinks(List<ResourceLink> value) {
        this.links = value;
    }
}
