/*
 * Mutable holder that adds a boolean flag, a PlainElement style and a CopyableElement fill to
 * AbstractFormatBase. The setters assign directly with no validation or change tracking, so null
 * is accepted. Each field stays false or null until it is set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.PlainElement;

class FormatState extends AbstractFormatBase {
    private boolean flag;

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean value) {
        flag = value;
    }

    private PlainElement style;

    public final PlainElement getStyle() {
        return style;
    }

    public final void setStyle(PlainElement value) {
        style = value;
    }

    private CopyableElement fill;

    public final CopyableElement getFill() {
        return fill;
    }

    public final void setFill(CopyableElement value) {
        fill = value;
    }
}
