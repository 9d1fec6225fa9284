/*
 * Holds a Pen and a Node2 font as two fields with plain getters and setters; both start null and
 * no setter checks what is passed in.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

import com.belvovio.signature.internal.ported.shared.drawing.internal.imaging.cache.Pen;

public final class DrawingState extends PropertyMember {

    private Pen pen;

    private Node2 font;

    public final Pen getPen() {
        return pen;
    }

    public final void setPen(Pen value) {
        pen = value;
    }

    public final Node2 getFont() {
        return font;
    }

    public final void setFont(Node2 value) {
        font = value;
    }
}
