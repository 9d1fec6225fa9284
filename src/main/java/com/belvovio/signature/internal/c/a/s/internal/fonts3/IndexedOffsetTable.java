/*
 * Offset table that, when read, seeks to its offset and loads a list of integers with the
 * inherited list reader.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class IndexedOffsetTable extends OffsetTable {

    private List<Integer> offsets = new List<Integer>();

    public IndexedOffsetTable(long offset, long size) {
        super(offset, size);
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek(offset & 0xffffffffL);
        // Replaces the list outright, so a second read drops the earlier values rather than
        // appending to them.
        offsets = readIntList(reader);
    }
}
