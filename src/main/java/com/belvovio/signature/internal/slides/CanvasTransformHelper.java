/*
 * Moves canvas transform data for ink shapes. Loading returns at once when inkContext is null.
 * When a context is present, loading throws NotImplementedException, and writing always does.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.NotImplementedException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.InkContext;

class CanvasTransformHelper {
    public static void loadCanvasTransform(Ink shape, CanvasContext canvasContext, InkContext inkContext) {
        if (inkContext == null)
            return;

        throw new NotImplementedException("LoadCanvasTransformElementData");
    }

    public static void writeCanvasTransform(CanvasContext canvasContext, InkContext canvasTransform) {
        throw new NotImplementedException("WriteCanvasTransformData");
    }
}
