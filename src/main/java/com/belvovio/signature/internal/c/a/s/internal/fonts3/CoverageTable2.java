/*
 * Reads a list of integers from a stored offset in a big-endian stream. read seeks to that offset,
 * taken as unsigned 32 bits, and replaces glyphIds with the list readIntList returns.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;

public class CoverageTable2 extends OffsetTable {
    public CoverageTable2(long offset, long length) {
        super(offset, length);
    }

    private List<Integer> glyphIds = new List<Integer>();

    public final List<Integer> getGlyphIds() {
        return glyphIds;
    }

    @Override
    public void read(BigEndianReader reader) {
        reader.seek((offset) & 0xFFFFFFFFL);
        glyphIds = readIntList(reader);
    }
}
