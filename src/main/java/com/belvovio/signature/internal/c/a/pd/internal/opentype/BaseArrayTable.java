/*
 * Parses a base array of anchor offsets from font data. read seeks to the table offset and checks
 * the stored count against the count given at construction. It then reads one relative offset per
 * class for every base record and builds an AnchorList from each row. getRecord only returns
 * records after read has filled baseRecords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

class BaseArrayTable extends TableBase {
    /**
     * Expected number of base records, supplied by the caller; read throws FontFormatException2
     * when the count stored in the data differs.
     */
    private int baseCount;
    /**
     * Number of anchor offsets per base record; each row read has exactly this many entries.
     */
    private int classCount;
    private GenericList<AnchorList> baseRecords = new GenericList<AnchorList>();

    BaseArrayTable(long offset, int baseCount, int classCount) {
        super(offset);
        this.baseCount = baseCount;
        this.classCount = classCount;
    }

    public int getBaseCount() {
        return baseCount;
    }

    /**
     * Index runs from 0 to baseCount - 1 and is valid only after read has run.
     */
    public AnchorList getRecord(int index) {
        return baseRecords.get_Item(index);
    }

    @Override
    void read(FontDataReader reader) {
        reader.seek(TypeConverter.toLong(Long.valueOf(offset), 10));
        int baseCount = TypeConverter.toInt(reader.readUInt16(), 8);
        if (baseCount != this.baseCount) {
            throw new FontFormatException2(StringHelper.format(StringHelper.concat(new String[]{
                    "incorrect format of BaseArray table, BaseCount = {0}", "differs from BaseCoverage count = {1} but must be the same"}), new Object[]{TypeConverter.toStr(Integer.valueOf(baseCount)), TypeConverter.toStr(Integer.valueOf(this.baseCount))}));
        }

        // Offsets are stored row by row, base first and class second: with baseCount 2 and
        // classCount 3, six uint16 values are read, and the first three belong to base 0.
        GenericList<GenericList<Integer>> baseAnchorOffsets = new GenericList<GenericList<Integer>>();
        for (int i = 0; i < baseCount; i++) {
            GenericList<Integer> offsets = new GenericList<Integer>();
            for (int j = 0; j < this.classCount; j++) {
                int relativeOffset = reader.readUInt16();
                offsets.addItem(relativeOffset);
                // A zero offset aborts the whole read with FontTableException, so no partial set
                // of records is built.
                if (TypeConverter.toUInt16(Integer.valueOf(relativeOffset), 8) == 0) {
                    throw new FontTableException(
                            StringHelper.format("Zero Anchor table offset in BaseArray Table(offset={0})", new Object[]{TypeConverter.toStr(Long.valueOf(offset))}));
                }
            }
            baseAnchorOffsets.addItem(offsets);
        }

        // Every offset is read before any AnchorList is built, so the sequential uint16 reads
        // finish before the reader is handed to each AnchorList.
        for (int j = 0; j < baseCount; j++) {
            AnchorList anchors = new AnchorList(
                    TypeConverter.toLong(offset, 10), this.classCount, baseAnchorOffsets.get_Item(j), reader);
            baseRecords.addItem(anchors);
        }
    }
}
