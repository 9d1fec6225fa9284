/*
 * Groups an owning GlyphCollector, an index, an EntryCache page and HandlerType resources into one
 * object. All four are set in the constructor and can be replaced later through setters. No value
 * is checked, so any of them can be null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfa;

public class Frame {
    private GlyphCollector owner;
    private int index;
    private EntryCache page;
    private HandlerType resources;

    public Frame(GlyphCollector owner, int index, EntryCache page, HandlerType resources) {
        // The setters only assign fields, so the order of these calls has no effect.
        this.setPage(page);
        this.setOwner(owner);
        this.setIndex(index);
        this.setResources(resources);
    }

    public GlyphCollector getOwner() {
        return this.owner;
    }

    public void setOwner(GlyphCollector owner) {
        this.owner = owner;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public EntryCache getPage() {
        return this.page;
    }

    public void setPage(EntryCache page) {
        this.page = page;
    }

    public HandlerType getResources() {
        return this.resources;
    }

    public void setResources(HandlerType resources) {
        this.resources = resources;
    }
}
