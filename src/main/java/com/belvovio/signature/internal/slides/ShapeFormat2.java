/*
 * Holds an optional fill and an optional line for a format, each set independently.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DefaultChartPart;

class ShapeFormat2 extends AbstractFormatBase {
    private DefaultChartPart fill;
    private CopyableElement line;

    public CopyableElement getLine() {
        return this.line;
    }

    public void setLine(CopyableElement value) {
        this.line = value;
    }

    public DefaultChartPart getFill() {
        return this.fill;
    }

    public void setFill(DefaultChartPart value) {
        this.fill = value;
    }

    /**
     * True when at least one of line or fill is set; false only when both are null.
     */
    public boolean hasFillOrLine() {
        return this.getLine() != null || this.getFill() != null;
    }
}
