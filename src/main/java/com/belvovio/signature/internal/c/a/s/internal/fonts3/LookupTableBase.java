/*
 * Holds the header shared by rule-based lookup tables and reads it in stream order. load seeks to
 * the offset and reads the format, a flags word, a list of rule offsets and, when
 * coverage.hasFlag16() is true, a maximum context. It then passes the offsets to the subclass's
 * readRules. readRecord rejects a record whose offset is zero before letting it read itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.compat.runtime.shared.Collections.Generic.List;

public abstract class LookupTableBase {
    protected long offset;
    protected int format;
    protected GlyphFlags coverage;
    protected int maxContext;
    protected List<LookupRecord> lookupRecords = new List<LookupRecord>();

    protected LookupTableBase() {
    }

    public final int getFormat() {
        return format;
    }

    public final GlyphFlags getCoverage() {
        return coverage;
    }

    public final int getMaxContext() {
        return maxContext;
    }

    public final List<LookupRecord> getLookupRecords() {
        return lookupRecords;
    }

    public final void load(long offset, BigEndianReader reader) {
        this.offset = offset & 0xffffffffL;

        reader.seek(this.offset & 0xffffffffL);

        format = reader.readUInt16();
        coverage = new GlyphFlags(reader.readUInt16());

        List<Integer> ruleOffsets = OffsetTable.readIntList(reader);
        // Without the flag no word is consumed and maxContext is left at 0xFFFF.
        maxContext = coverage.hasFlag16() ? reader.readUInt16() : 0xFFFF;
        readRules(ruleOffsets, reader);
    }

    public abstract void readRules(List<Integer> offsets, BigEndianReader reader);

    public static <T extends LookupRecord> T readRecord(T record, BigEndianReader reader) {
        if ((record.getOffset() & 0xffffffffL) == 0L) {
            throw new FontFormatException2("Trying to load table with zero offset");
        }

        record.read(reader);
        return record;
    }
}
