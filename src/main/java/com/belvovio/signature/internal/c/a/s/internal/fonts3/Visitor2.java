/*
 * Callback that receives a TransformContext, a Token and an AffineMatrix.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public interface Visitor2 {
    void visit(TransformContext font, Token glyph, AffineMatrix m);
}
