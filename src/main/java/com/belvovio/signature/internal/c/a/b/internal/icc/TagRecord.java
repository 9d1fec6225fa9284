/*
 * Pairs one tag table entry with its TagData, which stays null until IccProfile.loadTagData reads
 * it and stores it with setData.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc;

import com.belvovio.signature.internal.c.a.b.internal.icc2.TagData;

class TagRecord {
    private final TagTableEntry entry;
    private TagData data;

    public TagRecord(TagTableEntry entry) {
        // Keeps its own copy, so later changes to the caller's entry never reach this record.
        this.entry = new TagTableEntry();
        entry.copyTo(this.entry);
        this.data = null;
    }

    public final TagTableEntry entry() {
        return this.entry;
    }

    public final TagData data() {
        return this.data;
    }

    public final void setData(TagData value) {
        this.data = value;
    }
}
