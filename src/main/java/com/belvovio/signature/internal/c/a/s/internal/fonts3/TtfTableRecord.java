/*
 * Reads a lookup record whose body starts two bytes past its offset: a 16-bit count, a 16-bit flag
 * word, then a coverage subtable built from the record offset and that count.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class TtfTableRecord extends LookupRecord {
    private CoverageTable locaEntry;
    private int glyphFlags;

    public TtfTableRecord(long offset, int id) {
        super(offset, id);
    }

    @Override
    public void read(BigEndianReader reader) {
        // The seek is skipped when the reader already sits there; both sides are compared as
        // unsigned 32-bit values.
        if (reader.getPosition() != ((offset & 0xffffffffL) + 0x2L & 0xffffffffL))
            reader.seek((offset & 0xffffffffL) + 0x2L & 0xffffffffL);
        int count = reader.readUInt16() & 0xffff;
        glyphFlags = reader.readUInt16();
        locaEntry = readSubtable(new CoverageTable(offset & 0xffffffffL, count), reader);
    }
}
