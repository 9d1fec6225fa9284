/*
 * Checks the 'cmap' encoding records of a symbolic TrueType font for SymbolicFontMapper, allowing
 * several records when a Microsoft symbol (3, 0) subtable is present. Returning true makes
 * applyFontEncoding stop without rewriting the font; returning false after logging lets it go on
 * to select and merge an encoding.
 */
package com.belvovio.signature.internal.c.a.pd.internal.chars;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pdfa.Frame;

public class LenientTrueTypeCmapCheck extends SymbolicFontMapper {
    public LenientTrueTypeCmapCheck(Frame frame, String fontName) {
        super(frame, fontName);
    }

    @Override
    protected boolean validateEncodings() {
        // Zero records are logged as an error with a final log argument of false and fail; exactly
        // one record always passes.
        switch (fontProgram.getContext().getCmapTable().getRecords().length) {
            case 0:
                String errorMessage = StringHelper.format("No encodings found in the 'cmap' table for the symbolic TrueType font '{0}'", new Object[]{frame.getOwner().getFontObject().getBaseFont()});
                frame.getPage().log("Error", fontName, frame.getOwner().getFontObject().getObjectId(), frame.getIndex(), errorMessage, false);
                return false;
            case 1:
                return true;
            default: {
                // A Microsoft symbol subtable (3, 0) makes several encodings acceptable.
                if (getEncodingTable(fontProgram, (short) 1) != null) return true;

                // Reached only when several records exist and none is (3, 0); this is logged with
                // a final log argument of true and fails, so the caller remaps.
                String warningMessage = StringHelper.format("More than one encoding in 'cmap' table for symbolic TrueType font '{0}'", new Object[]{frame.getOwner().getFontObject().getBaseFont()});
                frame.getPage().log("Error", fontName, frame.getOwner().getFontObject().getObjectId(), frame.getIndex(), warningMessage, true);
                return false;
            }
        }
    }
}
