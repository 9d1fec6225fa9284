/*
 * Rejects a pen for PDF output when its compound array is non-empty: it stores a warning in
 * warning[0] and returns false. Otherwise it clears warning[0] and returns true, so the array
 * needs at least one slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfwriter;

import com.belvovio.signature.internal.drawing9.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.codec3.InvalidCodecException;

public class CompoundArrayChecker {
    public final boolean checkCompoundArray(Pen2 pen, InvalidCodecException[] warning) {
        if (pen.getCompoundArray() != null && pen.getCompoundArray().length != 0) {
            warning[0] = new InvalidCodecException("The property DrPen.CompoundArray is not supported during rendering to the PDF document.");
            return false;
        }
        warning[0] = null;
        return true;
    }
}
