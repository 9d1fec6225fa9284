/*
 * Plain holder for a resource's flags, title and list of path entries, with unchecked setters;
 * fields start at 0 and null until set. RecordListReader returns lists of these.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.graphics.pathresources;

import com.belvovio.signature.internal.c.a.a.g.vectorpath.PathEntry;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class HeaderInfo {
    private short flags;

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Null until setRecords is called; RecordArrayCodec converts such a list to and from bytes.
     */
    private ItemList2<PathEntry> records;

    public final ItemList2<PathEntry> getRecords() {
        return records;
    }

    public final void setRecords(ItemList2<PathEntry> value) {
        records = value;
    }
}
