/*
 * Describes a positioning table whose lookup list is read into a rule set. A factory decides, for
 * each lookup subtable, which subtable class to build.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class GposTable extends GposLookupBase {

    static final String TAG_UPPER = "GPOS";
    static final String TAG_LOWER = "gpos";

    private LookupRuleSet<SubtableReaderFactory> subtables;

    GposTable(FontTables fontTables, TrueTypeFontProgram font) {
        super(fontTables, font);
    }

    GposTable(LookupContext context, long offset, long length, long flags) {
        super(context, offset, length, flags);
    }

    public static String getTag() {
        return TAG_UPPER;
    }

    public LookupRuleSet<SubtableReaderFactory> getSubtables() {
        return subtables;
    }

    @Override
    void parseSubtables(int lookupListOffset, FontDataReader fontDataBin) {
        // The lookup list sits at the table offset plus the header's lookup list offset. A new
        // SubtableReaderFactory is supplied, and it builds each subtable while the list is read.
        subtables = TableBase.loadWithFactory(new LookupRuleSet<SubtableReaderFactory>(TypeConverter.toUInt32
                (TypeConverter.toInt64(getOffset(), 10) + TypeConverter.toInt64(lookupListOffset, 8), 10)),
                fontDataBin, new SubtableReaderFactory());
    }
}
