/*
 * Represents the GSUB table as a PosTableBase. It is built either from two font objects or from a
 * font source with offset, length and checksum, and it keeps the lookup list that readLookupList
 * parses.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/// <summary>
/// GSUB OpenType Table implementation.
/// </summary>
class GsubTable extends PosTableBase {

    GsubTable(OpenTypeFont otFont, TrueTypeFont ttFont) {
        super(otFont, ttFont);
    }

    GsubTable(FontSource3 fontSource, long offset, long length, long checkSum) {
        super(fontSource, offset, length, checkSum);
    }


    static final String TAG = "GSUB";

    public static String getTableTag() {
        return TAG;
    }

    static final String LOWERCASE_TAG = "gsub";

    private LookupSubtableList<SubstitutionReader> lookupList;

    public LookupSubtableList<SubstitutionReader> getLookupList() {
        return lookupList;
    }

    @Override
    void readLookupList(int offset, FontDataReader reader) {
        // The lookup list offset is relative to this table, so it is added to getOffset() and kept
        // as an unsigned 32-bit value; for example, a table at 1000 with offset 10 reads from
        // 1010. The list is paired with a SubstitutionReader.
        this.lookupList = OtTable.readTable(new LookupSubtableList(TypeHelper.castToUInt32(Long.valueOf(TypeHelper.castToInt64(Long.valueOf(this.getOffset()), 10) + TypeHelper.castToInt64(Integer.valueOf(offset), 8)), 10)), reader, new SubstitutionReader());
    }
}
