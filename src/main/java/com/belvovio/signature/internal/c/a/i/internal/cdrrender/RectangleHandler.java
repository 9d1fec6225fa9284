/*
 * Supplies PathShapeHandler with a rectangle's path, built by bD.c.a from the CdrRectangle. Any
 * other object type gives null.
 */
package com.belvovio.signature.internal.c.a.i.internal.cdrrender;

import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrObject;
import com.belvovio.signature.internal.c.a.i.fileformats.cdr.objects.CdrRectangle;
import com.belvovio.signature.internal.c.a.i.internal.text2.F;

/**
 * Builds the path of a rectangle.
 */
public class RectangleHandler extends PathShapeHandler {

    @Override
    protected F createPath(CdrObject cdrObject, com.belvovio.signature.internal.c.a.i.internal.bG.b renderer) {
        CdrRectangle rectangle = com.belvovio.signature.internal.c.a.i.internal.qE.d.a(cdrObject, CdrRectangle.class);
        // Objects that are not rectangles produce no path.
        if (rectangle == null) return null;
        return com.belvovio.signature.internal.c.a.i.internal.bD.c.a(rectangle);
    }

    /**
     * Nothing is restored on exit; this handler sets no state of its own.
     */
    @Override
    public void renderEnd(com.belvovio.signature.internal.c.a.i.internal.bG.b renderer, CdrObject object) {
    }
}
