/*
 * Reads the shared header of a lookup-list style table, then hands off to a subclass. readHeader
 * seeks to the table start and reads a version, a flags word, an index array and an optional
 * 16-bit field. It then calls readBody with the reader left just after the header. loadTable is a
 * common helper that rejects a zero offset before letting the subtable load itself.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.c.a.a.g.exceptions2.ValidationException;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;

public abstract class LayoutTable {
    protected long tableOffset;
    protected int version;

    protected LookupFlags header;
    protected int featureVariationsOffset;
    protected com.belvovio.signature.internal.collections.sorted.ItemList2<LookupSubtable> children = new com.belvovio.signature.internal.collections.sorted.ItemList2<LookupSubtable>();

    protected LayoutTable() {
    }

    final void readHeader(long baseOffset, BinaryReader reader) {
        // Masking treats the offset as unsigned 32-bit, so a negative long such as -1 becomes
        // 4294967295 rather than a negative position.
        tableOffset = baseOffset & 0xFFFFFFFFL;
        reader.setPosition(tableOffset);
        version = reader.readUInt16();
        header = new LookupFlags(reader.readUInt16());

        com.belvovio.signature.internal.collections.sorted.ItemList2<Integer> subtableIndices = OpenTypeTable.readUshortArray(reader);

        // The extra field is read only when the mark-filtering flag is set. Otherwise 0xFFFF is
        // stored and no bytes are consumed, so readBody starts at the right place in both cases.
        featureVariationsOffset = header.isMarkFilteringSetUsed() ? reader.readUInt16() : 0xFFFF;

        this.readBody(subtableIndices, reader);
    }

    abstract void readBody(com.belvovio.signature.internal.collections.sorted.ItemList2<Integer> subtableIndices, BinaryReader reader);

    static <T extends LookupSubtable> T loadTable(T obj, BinaryReader reader) {
        // A zero offset would point back at the base, so it is refused before any read.
        if (((obj.getOffset()) & 0xFFFFFFFFL) == 0) {
            throw new ValidationException("Trying to load table with zero offset");
        }
        obj.load(reader);
        return obj;
    }
}
