/*
 * Supplies MatrixOperation with its Matrix2 by returning whatever the render context's
 * createTransform produces. The visitor is passed to the base class.
 */
package com.belvovio.signature.internal.drawing10;

import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.operators.MatrixOperation;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;

public class FrameLookup extends MatrixOperation {
    public FrameLookup(ElementVisitor visitorValue) {
        super(visitorValue);
    }

    @Override
    public Matrix2 createBrush(RenderContext2 context) {
        return context.createTransform();
    }
}
