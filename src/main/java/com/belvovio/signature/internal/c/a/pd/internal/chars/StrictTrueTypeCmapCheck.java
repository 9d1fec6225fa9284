/*
 * Strict variant of the symbolic TrueType 'cmap' check: the font passes only when the table has
 * exactly one encoding record. Zero records and several records are both logged as errors and
 * return false, which lets SymbolicFontMapper.applyFontEncoding continue to select and merge an
 * encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;

public class StrictTrueTypeCmapCheck extends SymbolicFontMapper {
    public StrictTrueTypeCmapCheck(Frame frame, String fontName) {
        super(frame, fontName);
    }

    @Override
    protected boolean validateEncodings() {
        switch (fontProgram.getContext().getCmapTable().getRecords().length) {
            case 0:
                String errorMessage = StringHelper.format("No encodings found in the 'cmap' table for the symbolic TrueType font '{0}'", new Object[]{frame.getOwner().getFontObject().getBaseFont()});
                frame.getPage().log("Error", fontName, frame.getOwner().getFontObject().getObjectId(), frame.getIndex(), errorMessage, false);
                return false;
            case 1:
                return true;
            // No subtable exempts multiple records here; a font with both (1, 0) and (3, 0) fails,
            // although the lenient check would pass it.
            default: {
                String warningMessage = StringHelper.format("More than one encoding in 'cmap' table for symbolic TrueType font '{0}'", new Object[]{frame.getOwner().getFontObject().getBaseFont()});
                frame.getPage().log("Error", fontName, frame.getOwner().getFontObject().getObjectId(), frame.getIndex(), warningMessage, true);
                return false;
            }
        }
    }
}
