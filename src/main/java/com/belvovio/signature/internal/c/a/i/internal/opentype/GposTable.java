/*
 * Handles the GPOS table. PosTableBase reads its header, script list and feature list. This class
 * supplies the lookup list step, building a LookupSubtableList whose subtables are read by
 * PosSubtableListReader.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

class GposTable extends PosTableBase {
    static final String TAG = "GPOS";
    static final String LOWER_TAG = "gpos";

    private LookupSubtableList<PosSubtableListReader> lookupList;

    GposTable(OpenTypeFont owner, TrueTypeFont font) {
        super(owner, font);
    }

    GposTable(FontSource3 source, long offset, long length, long fontIndex) {
        super(source, offset, length, fontIndex);
    }

    public static String getTableTag() {
        return TAG;
    }

    public LookupSubtableList<PosSubtableListReader> getLookupList() {
        return lookupList;
    }

    @Override
    void readLookupList(int offset, FontDataReader reader) {
        // The lookup list offset is relative to the start of this table, so the table's own offset
        // is added. For example, a table at 4000 with offset 30 reads the list at 4030.
        lookupList = OtTable.readTable(new LookupSubtableList(
                com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.castToLong(Long.valueOf(
                        com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Long.valueOf(this.getOffset()), 10) +
                        com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.convertToLong(Integer.valueOf(offset), 8)), 10)),
                reader, new PosSubtableListReader());
    }
}
