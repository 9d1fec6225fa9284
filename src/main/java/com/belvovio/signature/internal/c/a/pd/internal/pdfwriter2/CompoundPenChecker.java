/*
 * Decides whether a stroke style can be drawn into the PDF: a null or empty compound array passes
 * and clears the warning slot, while any entries fail and leave a warning in it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.foundation.rendering.RenderingWarning;

class CompoundPenChecker {

    private static final String COMPOUND_ARRAY_MESSAGE = "The property DrPen.CompoundArray is not supported during rendering to the PDF document.";

    /**
     * The first element of the one-slot warning array is always overwritten, so callers read it
     * after every call.
     */
    public boolean checkCompoundArray(StrokeStyle pen, RenderingWarning[] warning) {
        if (pen.getCompoundArray() == null || pen.getCompoundArray().length == 0) {
            warning[0] = null;
            return true;
        }
        warning[0] = new RenderingWarning(COMPOUND_ARRAY_MESSAGE);
        return false;
    }
}
