/*
 * Builds PathConsumer wrappers that apply all or part of an affine transform to every point before
 * forwarding it to the wrapped consumer. Each factory reads the matrix entries as floats and picks
 * the least general wrapper that fits. It returns the consumer itself when no point would change.
 * Every wrapper forwards closePath and endPath unchanged, and wrappers can be chained because each
 * one is itself a PathConsumer.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke;

import java.awt.geom.AffineTransform;

final class PathTransformer {

    /**
     * Wraps the consumer so that every point passes through the given transform.
     *
     * @param consumer source PathConsumer
     * @param shape    transformation matrix, may be null
     * @return transformed PathConsumer
     */
    public static PathConsumer createTransformed(PathConsumer consumer, AffineTransform shape) {
        // A null transform acts as identity, so the consumer is returned unwrapped rather than
        // inside a pass-through wrapper.
        if (shape == null) {
            return consumer;
        }

        // The entries are narrowed to float before testing. A double entry that rounds to exactly
        // 1.0f or 0.0f is therefore treated as that value.
        float m00 = (float) shape.getScaleX();
        float m01 = (float) shape.getShearX();
        float m02 = (float) shape.getTranslateX();
        float m10 = (float) shape.getShearY();
        float m11 = (float) shape.getScaleY();
        float m12 = (float) shape.getTranslateY();
        // The cases run in order: identity, pure translation, pure scale, scale with translation,
        // shear without translation, and the full matrix. For example, scale (2, 3) with
        // translation (5, 0) maps the point (1, 1) to (7, 3).
        if (m01 == 0.0f && m10 == 0.0f) {
            if (m00 == 1.0f && m11 == 1.0f) {
                if (m02 == 0.0f && m12 == 0.0f) {
                    return consumer;
                } else {
                    return new TranslateConsumer(consumer, m02, m12);
                }
            } else {
                if (m02 == 0.0f && m12 == 0.0f) {
                    return new ScaleConsumer(consumer, m00, m11);
                } else {
                    // Scale combined with translation goes through RoundedScaleConsumer, which
                    // applies each factor and offset as given.
                    return new RoundedScaleConsumer(consumer, m00, m11, m02, m12);
                }
            }
        } else if (m02 == 0.0f && m12 == 0.0f) {
            // Shear entries are present but there is no translation, so the 2x2 part alone is
            // enough: x' = m00*x + m01*y and y' = m10*x + m11*y.
            return new ShearConsumer(consumer, m00, m01, m10, m11);
        } else {
            return new AffineConsumer(consumer, m00, m01, m02, m10, m11, m12);
        }
    }

    /**
     * Wraps the consumer applying only the scale and shear part of the transform.
     *
     * @param consumer source PathConsumer
     * @param shape    transformation matrix, may be null
     * @return scaled PathConsumer
     */
    public static PathConsumer createScaled(PathConsumer consumer, AffineTransform shape) {
        // Translation entries are never read here, so only the linear part of the matrix is
        // applied. A translate-only transform returns the consumer as it is.
        if (shape == null) {
            return consumer;
        }

        float m00 = (float) shape.getScaleX();
        float m01 = (float) shape.getShearX();
        float m10 = (float) shape.getShearY();
        float m11 = (float) shape.getScaleY();
        if (m01 == 0.0f && m10 == 0.0f) {
            if (m00 == 1.0f && m11 == 1.0f) {
                return consumer;
            } else {
                return new ScaleConsumer(consumer, m00, m11);
            }
        } else {
            // Any nonzero shear keeps the full 2x2 matrix, and the diagonal entries are used even
            // when they are 1.
            return new ShearConsumer(consumer, m00, m01, m10, m11);
        }
    }

    /**
     * Wraps the consumer applying the inverse of the scale and shear part of the transform.
     *
     * @param consumer source PathConsumer
     * @param shape    transformation matrix, may be null
     * @return inverse scaled PathConsumer
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public static PathConsumer createInverseScaled(PathConsumer consumer, AffineTransform shape) {
        if (shape == null) {
            return consumer;
        }

        float m00 = (float) shape.getScaleX();
        float m01 = (float) shape.getShearX();
        float m10 = (float) shape.getShearY();
        float m11 = (float) shape.getScaleY();
        // A pure scale is inverted per axis: scale (2, 4) becomes (0.5, 0.25). A zero factor is
        // not checked; float division then yields an infinite factor rather than throwing.
        if (m01 == 0.0f && m10 == 0.0f) {
            if (m00 == 1.0f && m11 == 1.0f) {
                return consumer;
            } else {
                return new ScaleConsumer(consumer, 1.0f / m00, 1.0f / m11);
            }
        } else {
            // The 2x2 matrix is inverted by swapping the diagonal, negating the off-diagonal and
            // dividing all four by the determinant. For m00 = 1, m01 = 1, m10 = 0, m11 = 1, the
            // determinant is 1. The forward map sends (4, 1) to (5, 1), and this inverse sends (5,
            // 1) back to (4, 1).
            float mdet = m00 * m11 - m01 * m10;
            return new ShearConsumer(consumer, m11 / mdet, -m01 / mdet, -m10 / mdet, m00 / mdet);
        }
    }

    /**
     * Adds a fixed offset to every point; segment kinds and point counts are forwarded unchanged.
     */
    static final class TranslateConsumer implements PathConsumer {

        private final PathConsumer next;
        private final float tx;
        private final float ty;

        TranslateConsumer(PathConsumer consumer, float tx, float ty) {
            this.next = consumer;
            this.tx = tx;
            this.ty = ty;
        }

        @Override
        public void moveTo(float x, float y) {
            next.moveTo(x + tx, y + ty);
        }

        @Override
        public void lineTo(float x, float y) {
            next.lineTo(x + tx, y + ty);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            next.quadTo(x1 + tx, y1 + ty, x2 + tx, y2 + ty);
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            next.curveTo(x1 + tx, y1 + ty, x2 + tx, y2 + ty, x3 + tx, y3 + ty);
        }

        @Override
        public void closePath() {
            next.closePath();
        }

        @Override
        public void endPath() {
            next.endPath();
        }
    }

    /**
     * Scale and translation, applied per axis.
     */
    static final class RoundedScaleConsumer implements PathConsumer {

        private final PathConsumer next;
        private final float sx;
        private final float sy;
        private final float tx;
        private final float ty;

        RoundedScaleConsumer(PathConsumer consumer, float sx, float sy, float tx, float ty) {
            this.next = consumer;
            this.sx = sx;
            this.sy = sy;
            this.tx = tx;
            this.ty = ty;
        }

        @Override
        public void moveTo(float x, float y) {
            // Each axis uses only its own factor and offset, scaling before adding: x' = x*sx + tx
            // and y' = y*sy + ty.
            next.moveTo((x * sx) + tx, (y * sy) + ty);
        }

        @Override
        public void lineTo(float x, float y) {
            next.lineTo((x * sx) + tx, (y * sy) + ty);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            next.quadTo((x1 * sx) + tx, (y1 * sy) + ty, (x2 * sx) + tx, (y2 * sy) + ty);
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            next.curveTo((x1 * sx) + tx, (y1 * sy) + ty, (x2 * sx) + tx, (y2 * sy) + ty, (x3 * sx) + tx, (y3 * sy) + ty);
        }

        @Override
        public void closePath() {
            next.closePath();
        }

        @Override
        public void endPath() {
            next.endPath();
        }
    }

    /**
     * Applies the full affine matrix. The constructor takes the first row (m00, m01, tx) and then
     * the second (m10, m11, ty), the order in which createTransformed passes them.
     */
    static final class AffineConsumer implements PathConsumer {

        private final PathConsumer next;
        private final float m00, m01, tx, m10, m11, ty;

        AffineConsumer(PathConsumer consumer, float m00, float m01, float tx,
                       float m10, float m11, float ty) {
            this.next = consumer;
            this.m00 = m00;
            this.m01 = m01;
            this.tx = tx;
            this.m10 = m10;
            this.m11 = m11;
            this.ty = ty;
        }

        @Override
        public void moveTo(float x, float y) {
            // With m00 = m11 = 1, m01 = 2, m10 = 0 and translation (1, 1), the point (1, 1) maps
            // to x' = 1 + 2 + 1 = 4 and y' = 0 + 1 + 1 = 2.
            next.moveTo((x * m00) + (y * m01) + tx, (x * m10) + (y * m11) + ty);
        }

        @Override
        public void lineTo(float x, float y) {
            next.lineTo((x * m00) + (y * m01) + tx, (x * m10) + (y * m11) + ty);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            next.quadTo((x1 * m00) + (y1 * m01) + tx, (x1 * m10) + (y1 * m11) + ty,
                    (x2 * m00) + (y2 * m01) + tx, (x2 * m10) + (y2 * m11) + ty);
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            next.curveTo((x1 * m00) + (y1 * m01) + tx, (x1 * m10) + (y1 * m11) + ty,
                    (x2 * m00) + (y2 * m01) + tx, (x2 * m10) + (y2 * m11) + ty,
                    (x3 * m00) + (y3 * m01) + tx, (x3 * m10) + (y3 * m11) + ty);
        }

        @Override
        public void closePath() {
            next.closePath();
        }

        @Override
        public void endPath() {
            next.endPath();
        }
    }

    /**
     * Applies the 2x2 linear part without translation. createInverseScaled also uses it to carry
     * an inverted matrix.
     */
    static final class ShearConsumer implements PathConsumer {

        private final PathConsumer next;
        private final float m00, m01, m10, m11;

        ShearConsumer(PathConsumer consumer, float m00, float m01,
                      float m10, float m11) {
            this.next = consumer;
            this.m00 = m00;
            this.m01 = m01;
            this.m10 = m10;
            this.m11 = m11;
        }

        @Override
        public void moveTo(float x, float y) {
            next.moveTo((x * m00) + (y * m01), (x * m10) + (y * m11));
        }

        @Override
        public void lineTo(float x, float y) {
            next.lineTo((x * m00) + (y * m01), (x * m10) + (y * m11));
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            next.quadTo((x1 * m00) + (y1 * m01),
                    (x1 * m10) + (y1 * m11),
                    (x2 * m00) + (y2 * m01),
                    (x2 * m10) + (y2 * m11));
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            next.curveTo((x1 * m00) + (y1 * m01), (x1 * m10) + (y1 * m11),
                    (x2 * m00) + (y2 * m01), (x2 * m10) + (y2 * m11),
                    (x3 * m00) + (y3 * m01), (x3 * m10) + (y3 * m11));
        }

        @Override
        public void closePath() {
            next.closePath();
        }

        @Override
        public void endPath() {
            next.endPath();
        }
    }

    /**
     * Multiplies x by sx and y by sy independently, with no offset. createInverseScaled passes
     * reciprocal factors to undo a scale.
     */
    static final class ScaleConsumer implements PathConsumer {

        private final float sx;
        private final float sy;
        private final PathConsumer next;

        public ScaleConsumer(PathConsumer consumer, float sx, float sy) {
            this.sx = sx;
            this.sy = sy;
            this.next = consumer;
        }

        @Override
        public void moveTo(float x, float y) {
            next.moveTo(x * sx, y * sy);
        }

        @Override
        public void lineTo(float x, float y) {
            next.lineTo(x * sx, y * sy);
        }

        @Override
        public void quadTo(float x1, float y1, float x2, float y2) {
            next.quadTo(x1 * sx, y1 * sy,
                    x2 * sx, y2 * sy);
        }

        @Override
        public void curveTo(float x1, float y1, float x2, float y2, float x3, float y3) {
            next.curveTo(x1 * sx, y1 * sy, x2 * sx, y2 * sy, x3 * sx, y3 * sy);
        }

        @Override
        public void closePath() {
            next.closePath();
        }

        @Override
        public void endPath() {
            next.endPath();
        }
    }
}
