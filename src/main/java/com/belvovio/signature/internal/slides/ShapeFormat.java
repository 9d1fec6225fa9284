/*
 * Holds the fill, line, glow and shadow formatting parts of a shape as four independent mutable
 * properties. Each setter stores its argument as given, with no validation, so any part may be
 * null, and each is null until set.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.CustomColorList;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GenericElement7;

class ShapeFormat extends FormatBase {
    private GenericElement7 fill;

    public GenericElement7 getFill() {
        return this.fill;
    }

    public void setFill(GenericElement7 value) {
        this.fill = value;
    }

    private CustomColorList line;

    public CustomColorList getLine() {
        return this.line;
    }

    public void setLine(CustomColorList value) {
        this.line = value;
    }

    /**
     * Glow and shadow share the CopyableElement type, so the compiler does not stop a value meant
     * for one from being assigned to the other.
     */
    private CopyableElement glow;

    public CopyableElement getGlow() {
        return this.glow;
    }

    public void setGlow(CopyableElement value) {
        this.glow = value;
    }

    private CopyableElement shadow;

    public CopyableElement getShadow() {
        return this.shadow;
    }

    public void setShadow(CopyableElement value) {
        this.shadow = value;
    }

}
