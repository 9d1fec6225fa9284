/*
 * Base for layout tables that share a header made of a length, lookup flags, a list of lookup
 * offsets and an optional index. readHeader seeks to the table, reads that header and then passes
 * the offsets to the subclass's parseLookups, which fills the lookups list. loadSubtable reads one
 * lookup subtable in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

abstract class LayoutTable
{
    protected long offset;
    protected int length;
    protected LookupFlags lookupHeader;
    protected int requiredFeatureIndex;
    protected GenericList<LookupSubtable> lookups = new GenericList<LookupSubtable>();

    public long getOffset()
    {
        return offset;
    }

    public int getLength()
    {
        return length;
    }

    public LookupFlags getLookupHeader()
    {
        return lookupHeader;
    }

    public int getRequiredFeatureIndex()
    {
        return requiredFeatureIndex;
    }

    public GenericList<LookupSubtable> getLookups()
    {
        return lookups;
    }

    /**
     * The order of reads follows the header layout: the length, the flags, a counted offset list,
     * and then an optional field.
     */
    void readHeader(long tableOffset, FontDataReader reader)
    {
        offset = TypeConverter.toRadixLong(tableOffset, 11);

        reader.seek(TypeConverter.toRadixValue(Long.valueOf(offset), 10));

        length = reader.readUInt16();
        lookupHeader = new LookupFlags(reader.readUInt16());

        GenericList<Integer> lookupOffsets = TableBase.readIntList(reader);
        // The extra 16-bit field is present only when the flags have the mark-filtering bit set;
        // otherwise a fixed TypeConverter value is used.
        requiredFeatureIndex = lookupHeader.isUseMarkFilteringSet() ? reader.readUInt16() : TypeConverter.toRadixInteger(65535, 9);
        parseLookups(lookupOffsets, reader);
    }

    abstract void parseLookups(GenericList<Integer> offsets, FontDataReader reader);

    protected LayoutTable()
    {
    }

    /**
     * Rejects a subtable whose offset is zero before reading it, then returns the same object so
     * the caller keeps its concrete type.
     */
    static <T extends LookupSubtable> T loadSubtable(T subtable, FontDataReader reader)
    {
        long offset = subtable.getOffset();
        if (offset == 0)
        {
            throw new FontParseException("Trying to load table with zero offset");
        }
        subtable.read(reader);
        return subtable;
    }


    abstract LayoutTable createEmpty();
}
