/*
 * Reports whether a pen can be rendered to PDF: a pen with no compound array passes, and any other
 * pen fails with an error object built from a fixed message.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Pen3;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.ImageRenderer;

public class DrPenCompoundArrayChecker {
    private static final String COMPOUND_ARRAY_ERROR = "The property DrPen.CompoundArray is not supported during rendering to the PDF document.";

    /**
     * The result comes back in two ways: the boolean, and error[0] as an out slot that is cleared
     * on success, so the caller must pass an array of at least one element.
     */
    public boolean checkCompoundArray(Pen3 pen, ImageRenderer[] error) {
        if (pen.getCompoundArray() == null || pen.getCompoundArray().length == 0) {
            error[0] = null;
            return true;
        } else {
            error[0] = new ImageRenderer(COMPOUND_ARRAY_ERROR);
            return false;
        }
    }
}
