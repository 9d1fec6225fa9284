/*
 * Builds one GlyphEmitter sub-rule for each lookup record in the lookup table, in record order,
 * and rejects any record that is not format 1 or is not a CompositeGlyph.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

/// 
/// Builds the sub rules from the lookup records, which must all be in format 1.
/// 

public class LookupSubtableBuilder2 extends AbstractLookupSubtable {

    public LookupSubtableBuilder2(LookupTableBase lookupTable, int index) {
        super(lookupTable, index);
    }

    @Override
    protected void initSubRules() {
        // The array has one slot per lookup record, so sub-rule i belongs to record i; if an
        // exception stops the loop, later slots stay null.
        subRules = new LookupStep[lookupTable.getLookupRecords().size()];

        for (int i = 0; i < lookupTable.getLookupRecords().size(); i++) {
            if (((LookupRecord) lookupTable.getLookupRecords().get_Item(i)).getFormat() != 1) {
                // Placeholder {0} takes the lookup table's format and {1} takes the format of the
                // failing record.
                throw new FontParseException(StringHelper.format("Unsupported format {1} for lookup type: {0}", lookupTable.getFormat(), ((LookupRecord) lookupTable.getLookupRecords().get_Item(i)).getFormat()));
            }

            // A format-1 record of any other type casts to null and is reported as an incorrect
            // table.
            CompositeGlyph lookupRecord = TypeHelper.cast(lookupTable.getLookupRecords().get_Item(i), CompositeGlyph.class);
            if (lookupRecord == null) {
                throw new FontFormatException2(StringHelper.format("Incorrect table passed for lookup {0}", lookupTable.getFormat()));
            }
            subRules[i] = new GlyphEmitter(lookupRecord, lookupTable);
        }
    }
}
