/*
 * Answers BrushOperation's createBrush request with the transform matrix currently held by the
 * context's GraphicsContext. The result comes straight from getTransformMatrix, and nothing is
 * constructed here.
 */
package com.belvovio.signature.internal.c.a.s.internal.render;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.operators.BrushOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.drawing8.GraphicsContext;

public class ResourceProvider extends BrushOperation {
    public ResourceProvider(ElementVisitor visitor) {
        super(visitor);
    }

    @Override
    public Matrix2 createBrush(RenderContext2 context) {
        return ((GraphicsContext)context.getGraphics()).getTransformMatrix();
    }
}
