/*
 * Holds a fill style and a line style on top of the shared format base; each is a plain mutable
 * reference with no checks, so null is stored as given and no copy is made.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GenericElement3;

class RecordBase extends AbstractFormatBase {
    private GenericElement3 fillStyle;

    public GenericElement3 getFillStyle() {
        return fillStyle;
    }

    public void setFillStyle(GenericElement3 value) {
        fillStyle = value;
    }

    private CopyableElement lineStyle;

    public CopyableElement getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(CopyableElement value) {
        lineStyle = value;
    }
}
