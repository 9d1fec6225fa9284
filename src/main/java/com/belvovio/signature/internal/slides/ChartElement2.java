/*
 * Adds a visibility flag, true by default, and an optional copyable format element to the
 * shape-format base, with plain accessors for both.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ChartElement2 extends ShapeFormatBase {
    private boolean visible = true;
    private CopyableElement internalFormat;

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean value) {
        visible = value;
    }

    public final CopyableElement getFormat() {
        return internalFormat;
    }

    public final void setFormat(CopyableElement value) {
        internalFormat = value;
    }
}
