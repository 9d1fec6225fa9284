/*
 * Holds a local matrix and a target StyledPath for a render sink, and joins the local matrix with
 * an outer one in prepare. Each of translate, scale, rotate and transform wraps one step in a
 * TransformAction and sends it through accept. The step lands on the target path's matrix, not on
 * this shape's own matrix. The order argument defaults to 0 and goes straight to
 * Matrix2.appendTransform.
 */
package com.belvovio.signature.internal.c.a.i.internal.painting;

import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.RenderSink;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.Transformable;
import com.belvovio.signature.internal.c.a.i.internal.text2.Verification;

public abstract class PaintedShape extends RenderSink implements Transformable {
    protected Matrix2 matrix;
    protected StyledPath target;

    @Override
    public Matrix2 getMatrix() {
        return this.matrix;
    }

    public void setMatrix(Matrix2 matrix) {
        this.matrix = matrix;
    }

    @Override
    public StyledPath getTarget() {
        return this.target;
    }

    public void setTarget(StyledPath target) {
        this.target = target;
    }

    @Override
    public void prepare(FloatPoint[] sourcePoints, FloatPoint[] targetPoints, Matrix2 outer) {
        Matrix2 combined;
        if (outer != null && this.matrix != null) {
            combined = outer.copy();
            combined.append(this.matrix);
        } else {
            combined = outer != null ? outer : this.matrix;
        }

        super.prepare(sourcePoints, targetPoints, combined);
    }

    public final void translate(float dx, float dy) {
        this.translate(dx, dy, 0);
    }

    public final void translate(float dx, float dy, int order) {
        Matrix2 step = new Matrix2();
        step.translate(dx, dy);
        this.appendTransform(step, order);
    }

    public final void scale(float sx, float sy) {
        this.scale(sx, sy, 0);
    }

    public final void scale(float sx, float sy, int order) {
        Matrix2 step = new Matrix2();
        step.scale(sx, sy);
        this.appendTransform(step, order);
    }

    public final void rotate(float angle) {
        this.rotate(angle, 0);
    }

    public final void rotate(float angle, int order) {
        Matrix2 step = new Matrix2();
        step.rotate(angle);
        this.appendTransform(step, order);
    }

    public final void transform(Matrix2 step) {
        this.appendTransform(step, 0);
    }

    public final void appendTransform(Matrix2 step, int order) {
        this.accept(new TransformAction(step, order));
    }

    /**
     * Applies one stored step to the target of the element it visits. Both visit overloads cast to
     * PaintedShape, so visiting a container or path of another type throws ClassCastException.
     */
    private static class TransformAction extends Verification {
        private final Matrix2 matrix;
        private final int order;

        public TransformAction(Matrix2 matrix, int order) {
            this.matrix = matrix;
            this.order = order;
        }

        @Override
        public void visit(DrawingContainer container) {
            this.applyTransform((PaintedShape) container);
        }

        @Override
        public void visit(StyledPath path) {
            this.applyTransform((PaintedShape) path);
        }

        /**
         * A shape with no target is left unchanged. A target without a matrix receives a copy of
         * the step, so order only matters once a matrix exists and later steps are appended to it.
         */
        private void applyTransform(PaintedShape shape) {
            StyledPath target = shape.getTarget();
            if (target != null) {
                if (target.getMatrix() == null) {
                    target.setMatrix(this.matrix.copy());
                } else {
                    target.getMatrix().appendTransform(this.matrix, this.order);
                }
            }

        }
    }
}
