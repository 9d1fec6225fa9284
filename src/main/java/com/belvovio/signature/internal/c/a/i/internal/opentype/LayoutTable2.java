/*
 * Serves as the base for one lookup entry. load reads the shared header at a given offset and then
 * hands the reader to the subclass's loadEntries, which fills the subtables. Subclasses also
 * supply copy. The subtables list is returned directly by its getter, so callers see and change
 * the same list.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

abstract class LayoutTable2
{
    protected long offset;
    protected int lookupType;
    protected LookupFlags lookupFlags;
    protected int markFilteringSet;
    protected List<LookupSubtable> subtables = new List<LookupSubtable>();

    protected LayoutTable2()
    {
    }

    public long getOffset()
    {
        return offset;
    }

    public int getLookupType()
    {
        return lookupType;
    }

    public LookupFlags getLookupFlags()
    {
        return lookupFlags;
    }

    public int getMarkFilteringSet()
    {
        return markFilteringSet;
    }

    public List<LookupSubtable> getSubtables()
    {
        return subtables;
    }

    /**
     * Reads strictly in file order: lookup type, flags, the integer list, then the optional mark
     * filtering set, so these reads cannot be reordered. When the flag is clear nothing more is
     * read and 65535 is stored instead. The list is then passed to the subclass.
     */
    void load(long baseOffset, FontDataReader reader)
    {
        offset = TypeHelper.toInt64(baseOffset, 11);
        reader.seek(TypeHelper.toUInt32(offset, 10));
        lookupType = reader.readUShort();
        lookupFlags = new LookupFlags(reader.readUShort());
        List<Integer> list = OtTable.readIntList(reader);
        markFilteringSet = lookupFlags.isUseMarkFilteringSet() ? (reader.readUShort()) : TypeHelper.toUInt16(65535, 9);
        loadEntries(list, reader);
    }

    abstract void loadEntries(List<Integer> list, FontDataReader reader);

    /**
     * Refuses an entry whose offset is zero by throwing FontFormatException3. Otherwise it loads
     * the entry from the reader and returns the same object, so a call can be used inline.
     */
    static <T extends LookupSubtable> T loadTable(T entry, FontDataReader reader)
    {
        if (entry.getOffset() == 0L)
            throw new FontFormatException3("Trying to load table with zero offset");

        entry.load(reader);
        return entry;
    }

    abstract LayoutTable2 copy();
}
