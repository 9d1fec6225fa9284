/*
 * Base for rule tables placed relative to a containing table, with a shared check that lookup
 * records point inside the input sequence. createInstance lets one table serve as a prototype that
 * produces fresh tables of the same concrete type.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

abstract class RuleTable extends OtTable {
    RuleTable() {
        super(0);
    }

    /**
     * The absolute offset is the container offset plus the relative one; a zero relative offset is
     * rejected because it marks an absent table.
     */
    void loadAt(long containerOffset, long offsetToTable, FontDataReader fontData) {
        if (offsetToTable == 0L) {
            throw new FontFormatException3("Trying to load table with zero offset");
        }
        offset = TypeHelper.castToULong(containerOffset + offsetToTable, 11);
        load(fontData);
    }

    /**
     * Each sequence index must be below inputGlyphCount: a count of 3 allows 0 to 2, and a count
     * of 0 rejects every record.
     */
    static void validateSequenceIndices(List<SequenceLookupRecord> sequenceLookupRecords, int inputGlyphCount) {
        for (SequenceLookupRecord record : sequenceLookupRecords) {
            if (TypeHelper.castToInt(record.getSequenceIndex(), 8) > inputGlyphCount - 1) {
                throw new FontFormatException3(StringFormatter.concat(
                        new String[] { "Incorrect sequence index in rule table", " exceeds input glyph count" }
                ));
            }
        }
    }

    abstract RuleTable createInstance();
}
