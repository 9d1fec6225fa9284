/*
 * Represents the font's GSUB table. The base class calls parseSubtables with the lookup list
 * offset, and the lookup list is then read with GsubLookupReader building each lookup.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GsubTable extends GposLookupBase {
    /**
     * Null until parseSubtables has run.
     */
    private LookupRuleSet<GsubLookupReader> lookupList;
    GsubTable(FontTables fontTables, TrueTypeFontProgram font) {
        super(fontTables, font);
    }

    GsubTable(LookupContext context, long offset, long size, long checksum) {
        super(context, offset, size, checksum);
    }
    /**
     * getTag returns the same literal as TAG.
     */
    static final String TAG = "GSUB", TAG_ALIAS = "gsub";

    static public String getTag() {
        return "GSUB";
    }
    public LookupRuleSet<GsubLookupReader> getLookupList() {
        return lookupList;
    }

    @Override
    void parseSubtables(int lookupListOffset, FontDataReader reader) {
        // The lookup list offset is relative to the table start: a table at 1000 with offset 10
        // reads the list at 1010.
        lookupList = TableBase.<LookupRuleSet<GsubLookupReader>>readWithFactory(new LookupRuleSet<GsubLookupReader>(TypeConverter.toUInt64(TypeConverter.toLong(getTableOffset(), 10) + TypeConverter.toLong(lookupListOffset, 8), 10)), reader, new GsubLookupReader());
    }

}
