/*
 * Keeps its own copy of a table entry and the tag parsed from it, which stays null until
 * IccProfileReader loads it.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

class TagEntry {
    private TagSignature entry;
    private Tag tag;

    public TagEntry(TagSignature tagSignature) {
        entry = new TagSignature();
        tagSignature.copyTo(entry);
        tag = null;
    }

    public TagSignature getEntry() {
        return entry;
    }

    public Tag getTag() {
        return tag;
    }

    public void setTag(Tag tag) {
        this.tag = tag;
    }
}
