/*
 * Converts OfficeMath to shapes only at the outermost nesting level, tracked by a depth counter.
 * The counter rises in convertMath and falls in skipMath, so the two calls must pair up for every
 * math object. At depth 1, tryConvertMath creates a shape and maps it to the math and back, and
 * skipMath later makes the visitor visit that mapped shape.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class NestedMathVisitor extends MathToShapeConverter
{
    private int nestingDepth;

    NestedMathVisitor(final Document document) {
        // Passes 30 to the superclass constructor.
        super(document, 30);
    }

    @Override
    final int convertMath(final OfficeMath officeMath, final DocumentSaveVisitor visitor) throws Exception {
        ++this.nestingDepth;
        return super.convertMath(officeMath, visitor);
    }

    @Override
    final int skipMath(final OfficeMath officeMath, final DocumentSaveVisitor visitor) throws Exception {
        // The shape is visited before the depth is lowered, and findShape must find the shape
        // mapped in tryConvertMath, so that method must have run at depth 1 for this math.
        if (this.nestingDepth == 1) {
            final Shape shape = ObjectUtil.findShape(this.getMathShapes(), officeMath);
            shape.accept(visitor);
        }
        --this.nestingDepth;
        return super.skipMath(officeMath, visitor);
    }

    /**
     * Does nothing, so no math is restored from its shape.
     */
    @Override
    protected final void restoreMath(final OfficeMath officeMath, final Shape shape) {
    }

    @Override
    protected final boolean tryConvertMath(final OfficeMath officeMath, final DocumentSaveVisitor documentSaveVisitor) throws Exception {
        if (this.nestingDepth == 1) {
            final Shape shape = this.createShape(officeMath);
            ObjectUtil.mapShape(this.getMathShapes(), officeMath, shape);
            ObjectUtil.mapMath(this.getShapeMaths(), shape, officeMath);
            shape.setShapeAttr(780, "");
        }
        // Returns false at every depth, including after a shape was created.
        return false;
    }
}
