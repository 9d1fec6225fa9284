package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.drawing.text.RectangleKind;

/**
 * Nothing in this class assigns context, so it starts null.
 */
public class ContextHolder {
    private RectangleKind context;

    public RectangleKind getContext() {
        return this.context;
    }
}
