/*
 * Reads a 16-bit value and a list of offsets that start two bytes past this record's offset in a
 * big-endian stream. It then builds one header record and one entry record per offset through
 * readRecord, and serves them by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class CffCharsetParser extends LookupRecord {
    private CoverageTable header;
    private List<CoverageTable2> entries;

    public CffCharsetParser(long offset, int length) {
        super(offset, length);
        this.entries = new List<CoverageTable2>();
    }

    public final CoverageTable getHeader() {
        return this.header;
    }

    /**
     * Returns null rather than throwing when i is not below the number of entries read.
     */
    public final CoverageTable2 getEntry(int i) {
        if (this.entries.size() > i) {
            return this.entries.get_Item(i);
        }
        return null;
    }

    @Override
    public void read(BigEndianReader bigEndianReader) {
        // Data starts two bytes past the record offset, and the masking keeps that offset within
        // the unsigned 32-bit range.
        if (bigEndianReader.getPosition() != ((this.offset & 4294967295L) + 2 & 4294967295L)) {
            bigEndianReader.seek((this.offset & 4294967295L) + 2 & 4294967295L);
        }
        int readUInt16 = bigEndianReader.readUInt16() & 65535;
        List offsets = readOffsetList(bigEndianReader);
        this.header = readRecord(new CoverageTable(this.offset & 4294967295L, readUInt16), bigEndianReader);
        for (int i = 0; i < offsets.size(); i++) {
            this.entries.addItem(readRecord(new CoverageTable2(this.offset & 4294967295L, ((Integer) offsets.get_Item(i)).intValue() & 65535), bigEndianReader));
        }
    }
}
