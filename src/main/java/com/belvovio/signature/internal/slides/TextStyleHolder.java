/*
 * Holds a named text style element and a ClassType buffer; each instance creates its own buffer,
 * whose contents can be copied into another ClassType.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.ms.System.ClassType;

class TextStyleHolder extends AbstractFormatBase {
    private CopyableElement style;
    private String name;
    private ClassType buffer = new ClassType();

    public final ClassType getBuffer() {
        return buffer;
    }

    public final void copyBufferTo(ClassType destBuffer) {
        // Copies from this holder's buffer into destBuffer, so a null destBuffer throws
        // NullPointerException.
        destBuffer.copyFrom(buffer);
    }

    public final String getName() {
        return name;
    }

    public final void setName(String value) {
        name = value;
    }

    public final CopyableElement getStyle() {
        return style;
    }

    public final void setStyle(CopyableElement value) {
        style = value;
    }
}
