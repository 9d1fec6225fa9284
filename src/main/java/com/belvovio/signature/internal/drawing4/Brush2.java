/*
 * Provides a base java.awt.Paint that keeps its own affine matrix and folds it into the device
 * transform before the subclass's getPaint() builds the actual PaintContext. The matrix changes
 * only through setMatrix, the translate, rotate and scale helpers (order 0 when none is given),
 * resetMatrix and applyMatrix, and getMatrix hands out matrix.copy() instead of the field.
 * release() calls the onRelease(true) hook, which subclasses override. Subclasses use markFrozen
 * and isFrozen to record that the brush has been released.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.core.graphics.platform.internal.arrayutil.DeepCloneable;
import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class Brush2
implements Releasable, DeepCloneable, Paint, Cloneable {
    private AffineMatrix matrix = new AffineMatrix();
    protected boolean frozen = false;

    public abstract Paint getPaint();

    /**
     * The brush matrix is combined with xform through AffineMatrix.concatenate only when it is
     * invertible. In every case the device transform then goes to the subclass paint's own
     * createContext, which does the rendering.
     */
    public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangleD, AffineTransform xform, RenderingHints hints) {
        if (this.getMatrix().isInvertible()) {
            AffineMatrix.concatenate(xform, this.matrix.getTransform(), 1);
        }
        return this.getPaint().createContext(colorModel, rectangle, rectangleD, xform, hints);
    }

    public abstract int getTransparency();

    public abstract Object deepClone();

    public void release() {
        this.onRelease(true);
    }

    protected void onRelease(boolean disposing) {
    }

    /**
     * cloneObject gives a shallow copy whose matrix field is the same reference as this brush's.
     * Swapping in matrix.copy() keeps a later translate, rotate or scale on the clone from
     * reaching this matrix.
     */
    protected Brush2 cloneWithMatrix() {
        Brush2 brush = (Brush2)this.cloneObject();
        brush.matrix = this.matrix.copy();
        return brush;
    }

    /**
     * Returns matrix.copy() rather than the field, so editing the result has no effect on the
     * brush unless it is passed back through setMatrix.
     */
    public AffineMatrix getMatrix() {
        return this.matrix.copy();
    }

    /**
     * Copies value's transform into the existing matrix object instead of keeping value itself, so
     * later edits to value are not seen here. Null or non-invertible input is rejected before
     * anything changes.
     */
    public void setMatrix(AffineMatrix value) {
        if (value == null) {
            throw new ArgumentNullException2("Value cannot be null");
        }
        if (!value.isInvertible()) {
            throw new ArgumentException2("Value is not valid");
        }
        value.copyTransformTo(this.matrix);
    }

    protected void translate(float offsetX, float offsetY) {
        this.translate(offsetX, offsetY, 0);
    }

    protected void translate(float offsetX, float offsetY, int order) {
        this.matrix.translateWithOrder(offsetX, offsetY, order);
    }

    protected void rotate(float angle) {
        this.rotate(angle, 0);
    }

    protected void rotate(float angle, int order) {
        this.matrix.rotateWithOrder(angle, order);
    }

    protected void scale(float scaleX, float scaleY) {
        this.scale(scaleX, scaleY, 0);
    }

    protected void scale(float scaleX, float scaleY, int order) {
        this.matrix.scaleWithOrder(scaleX, scaleY, order);
    }

    protected void resetMatrix() {
        this.matrix.setIdentity();
    }

    public void prepend(AffineMatrix matrix) {
        this.applyMatrix(matrix, 0);
    }

    /**
     * The argument is copied first, so the concatenation in the order 0 branch happens on the copy
     * and leaves the caller's matrix alone. With order 0 the stored result is copy × current, so
     * points go through the current matrix first and then the new one. Any other order gives
     * current × copy, so the new matrix is applied first.
     */
    protected void applyMatrix(AffineMatrix matrix, int order) {
        if (matrix == null) {
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");
        }
        if (!matrix.isInvertible()) {
            throw new ArgumentException2("Value of 'matrix' is invalid");
        }
        AffineMatrix copy = matrix.copy();
        if (order == 0) {
            copy.getTransform().concatenate(this.matrix.getTransform());
            this.matrix.getTransform().setTransform(copy.getTransform());
        } else {
            this.matrix.getTransform().concatenate(copy.getTransform());
        }
    }

    /**
     * Brush2 implements Cloneable, so Object.clone is permitted here; the checked exception is
     * only turned into an unchecked one so callers need not handle it.
     */
    protected Object cloneObject() {
        try {
            return this.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }

    protected boolean isFrozen() {
        return this.frozen;
    }

    protected void markFrozen() {
        this.frozen = true;
    }
}
