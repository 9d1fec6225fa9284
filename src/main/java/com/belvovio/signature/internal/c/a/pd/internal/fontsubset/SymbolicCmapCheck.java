/*
 * Adjusts a TrueType font's symbolic cmap subtable during the lenient cmap check. A segment-based
 * subtable is normalized, then its mappings are copied into the table that getEncodingTable
 * returns for 2 when the font has one; otherwise the mismatched subtables among the given records
 * are removed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fontsubset;

import com.belvovio.signature.internal.c.a.pd.internal.chars.LenientTrueTypeCmapCheck;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapContext;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.CmapSubtable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontApi;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.SegmentCmapTable;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.TrueTypeFontProgram;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

class SymbolicCmapCheck extends LenientTrueTypeCmapCheck
{
    public SymbolicCmapCheck(Frame frame, String baseFont)
    {
        super(frame, baseFont);
    }

    @Override
    protected void mapSymbolicEncoding(TrueTypeFontProgram fontProgram, CmapContext.EncodingRecord[] encodings, CmapSubtable encoding)
    {
        // Subtables of any other kind are left untouched.
        if (!(TypeConverter.isInstance(encoding, SegmentCmapTable.class)))
        {
            return;
        }

        // Normalization comes before either branch, so both work on the normalized subtable.
        FontApi.normalizeSubtable(encoding);

        CmapSubtable unicodeEncoding = getEncodingTable(fontProgram, (short) 2);
		if (unicodeEncoding != null)
		{
			copyEncodingMappings(encoding, unicodeEncoding);		
		}
		else
		{
			removeMismatchedEncodings(fontProgram, encoding, encodings);	
		}
    }
}
