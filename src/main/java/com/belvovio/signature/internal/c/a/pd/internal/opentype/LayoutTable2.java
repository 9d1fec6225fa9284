/*
 * Base for layout subtables whose position is given relative to a parent table. load turns the
 * relative offset into an absolute one and then calls the subclass's read. validateSequenceIndices
 * rejects rules that refer to input positions beyond the input glyph count.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

abstract class LayoutTable2 extends TableBase {
    LayoutTable2() {
        super(0);
    }

    void load(long parentOffset, long relativeOffset, FontDataReader reader) {
        // In OpenType layout data a zero offset means the table is absent, so loading it is an
        // error.
        if (relativeOffset == 0)
            throw new FontParseException("Trying to load table with zero offset");

        offset = TypeConverter.toLong(parentOffset + relativeOffset, 11);
        read(reader);
    }

    abstract LayoutTable2 getTable();

    static void validateSequenceIndices(GenericList<GlyphRange> sequenceIndices, int inputCoverage) {
        for (GlyphRange glyphRange : sequenceIndices) {
            // Indices must lie below inputCoverage. For example, with 3 input glyphs, indices 0 to
            // 2 pass and 3 throws. With inputCoverage 0, any entry fails.
            if (TypeConverter.toInt(glyphRange.getSequenceIndex(), 8) > inputCoverage - 1) {
                throw new FontParseException(StringHelper.concat(new String[]{"Incorrect sequence index in rule table", " exceeds input glyph count"}));
            }
        }
    }
}
