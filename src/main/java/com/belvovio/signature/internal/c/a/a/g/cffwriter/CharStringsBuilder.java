/*
 * Accumulates byte items into one buffer and records cumulative end offsets, then packs both into
 * an IndexTable with the given offset size.
 */
package com.belvovio.signature.internal.c.a.a.g.cffwriter;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io.model.IndexTable;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class CharStringsBuilder {
    // Fields //

    private MemoryStream2 buffer;
    private ItemList2<Integer> offsets = new ItemList2<>();
    private int totalLength = 0;
    /**
     * Stored unchanged as the table kind, which CffFontWriter writes as the offset size.
     */
    private byte offSize = 0;

    // Constructors //

    public CharStringsBuilder(byte offSize) {
        this.buffer = new MemoryStream2();
        this.offSize = offSize;
    }

    // Methods //

    public final void append(byte[] data) {
        // The leading 0 is added on the first append, so a builder with no appends keeps an empty
        // offset list.
        if (offsets.size() == 0)
            offsets.addItem(0);

        buffer.write(data, 0, data.length);
        totalLength += data.length;

        // Offsets are cumulative ends: appending 3 then 5 bytes gives 0, 3, 8 and a count of 2. An
        // empty array adds a repeated offset, which makes a zero-length item.
        offsets.addItem(totalLength);
    }

    public final IndexTable build() {
        IndexTable table = new IndexTable();

        buffer.close();

        table.setBuffer(buffer.toArray());
        // There is one more offset than items; with no appends the list is empty and the count
        // is 0.
        table.setCount(Math.max(offsets.size() - 1, 0));
        table.setIndexes(offsets.toArray(new Integer[0]));
        table.setKind(this.offSize);

        return table;
    }
}
