/*
 * Base for OpenType table readers that hold an absolute offset and parse themselves from a
 * FontDataReader. The static load overloads reject a zero offset and then call the matching read
 * variant. Subclasses implement read and, only if they are loaded through those overloads, the
 * lookup- or context-aware variants, whose defaults throw NotSupportedException3. Shared helpers
 * read tag/offset records and count-prefixed uint16 lists.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

abstract class TableBase {
    protected long offset;

    protected TableBase(long offset) {
        this.offset = TypeConverter.toLong(offset, 11);
    }

    public long getOffset() {
        return this.offset;
    }

    /**
     * The relative offset is added to the parent header offset, e.g. 100 + 20 gives 120. A
     * relative offset of zero marks an absent table and is rejected here.
     */
    protected TableBase(long headerOffset, long offset) {
        if (offset == 0L) {
            throw new FontParseException("Trying to load table with zero offset");
        }

        this.offset = TypeConverter.toLong(headerOffset + offset, 11);
    }

    abstract void read(FontDataReader reader);

    /**
     * The default throws, so a subclass loaded through the LayoutTable overload of load must
     * override this.
     */
    void readWithLookupData(FontDataReader reader, LayoutTable lookupTable) {
        throw new NotSupportedException3();
    }

    void readWithContext(FontDataReader reader, LayoutTable2 context) {
        throw new NotSupportedException3();
    }

    /**
     * Reads count records in sequence from the current reader position, each a 4-character tag
     * followed by a uint16 offset that is stored as read, still relative to its header.
     */
    static Dictionary2<String, Long> readStringLongPairs(int count, FontDataReader reader) {
        Dictionary2<String, Long> pairs = new Dictionary2<>();

        for (int i = 0; i < count; i++) {
            pairs.addItem(reader.readString(4), TypeConverter.toUnsignedLong(reader.readUInt16(), 8));
        }

        return pairs;
    }

    /**
     * Reads a uint16 count and then that many uint16 values; e.g. bytes 00 02 00 05 00 07 give [5,
     * 7], and a count of 0 gives an empty list.
     */
    static GenericList<Integer> readIntList(FontDataReader reader) {
        int itemsCount = reader.readUInt16();

        GenericList<Integer> items = new GenericList<>(TypeConverter.toInt(itemsCount, 8));

        for (int i = 0; i < TypeConverter.castToInt(itemsCount, 8); ++i) {
            items.addItem(reader.readUInt16());
        }

        return items;
    }

    static <T extends TableBase> T load(T table, FontDataReader reader, LayoutTable lookupTable) {
        // Each load overload applies the same zero-offset guard before dispatching to its read
        // variant.
        if (TypeConverter.toLong(table.getOffset(), 10) == 0L) {
            throw new FontParseException("Trying to load table with zero offset");
        }

        table.readWithLookupData(reader, lookupTable);

        return table;
    }

    static <T extends TableBase> T load(T table, FontDataReader reader, LayoutTable2 context) {
        if (TypeConverter.toLong(table.getOffset(), 10) == 0L) {
            throw new FontParseException("Trying to load table with zero offset");
        }

        table.readWithContext(reader, context);

        return table;
    }

    static <T extends TableBase> T load(T table, FontDataReader reader) {
        if (TypeConverter.toLong(table.getOffset(), 10) == 0L) {
            throw new FontParseException("Trying to load table with zero offset");
        }

        table.read(reader);

        return table;
    }

    /**
     * Returns a new empty list without reading, so the reader position is unchanged.
     */
    static <SetType, RuleTableType extends TableBase> GenericList<SetType> readEmptySet(FontDataReader reader) {
        return new GenericList<SetType>();
    }
}
