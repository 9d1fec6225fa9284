/*
 * Visitor that places a glyph shape. It composes the font matrix with the incoming matrix, looks
 * up the shape for the token, and hands both to the subclass's applyTransform together with the
 * owning TableSink.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public abstract class GlyphTransform implements Visitor2 {
    private TableSink owner;

    GlyphTransform(TableSink owner) {
        this.owner = owner;
    }

    @Override
    public final void visit(TransformContext context, Token origin, AffineMatrix matrix) {
        // Works on a fresh copy of the six entries rather than on the incoming matrix.
        AffineMatrix last = new AffineMatrix();
        last.setA(matrix.getA());
        last.setB(matrix.getB());
        last.setC(matrix.getC());
        last.setD(matrix.getD());
        last.setE(matrix.getE());
        last.setF(matrix.getF());

        AffineMatrix current;
        // Version 2 takes a per-token font matrix from GlyphMetrics2; other versions use the
        // single render font matrix. In both cases the font matrix is applied before the incoming
        // one.
        if (context.getVersion() == 2) {
            current = ((GlyphMetrics2) context.getMetrics()).resolveFont(origin).multiply(last);
        } else {
            current = context.getMetrics().getRenderFont().multiply(last);
        }

        ShapeObject element = resolve(context, origin, current);
        // If the token has no shape, nothing is applied.
        if (element == null)
            return;

        applyTransform(current, element, owner);
    }

    private static ShapeObject resolve(TransformContext context, Token origin, AffineMatrix matrix) {
        return context.getShape(origin);
    }

    abstract void applyTransform(AffineMatrix matrix, ShapeObject parent, TableSink sink);
}
