/*
 * Base for paint objects that carry their own Matrix2 transform and hand the actual AWT painting
 * to a base paint supplied by a subclass. Subclasses provide getBasePaint. createContext folds the
 * stored matrix into the incoming transform, then delegates either to that base paint or, for an
 * ImagePaint, to a texture built over the whole image. The matrix changes through the protected
 * translate, rotate, scale and multiplyMatrix helpers or through setMatrix. Once the opaque flag
 * is set, it overrides the base paint's transparency.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.ImagePaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DeepCloneable;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class AbstractPaint implements Disposable, DeepCloneable, Paint,
        Cloneable {
    /**
     * Starts as a new Matrix2. setMatrix writes into this same instance rather than replacing it,
     * while copyPaint gives a clone its own copy.
     */
    private Matrix2 matrix = new Matrix2();
    protected boolean opaque = false;

    protected abstract Paint getBasePaint();

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds,
                                      Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {

        return createContextInternal(cm, deviceBounds, userBounds, xform, hints);
    }

    protected PaintContext createContextInternal(ColorModel cm,
                                                 Rectangle deviceBounds, Rectangle2D userBounds,
                                                 AffineTransform xform, RenderingHints hints) {
        // Only an invertible stored matrix is passed to Matrix2.combine together with xform, using
        // order 1, before xform reaches the delegate paint. Otherwise xform is passed on exactly
        // as received.
        if (getMatrix().isInvertible()) {
            AffineTransform at = matrix.getTransform();
            Matrix2.combine(xform, at, 1);
        }
        // An ImagePaint does not use getBasePaint here. Instead a TextureBrush2 spanning the image
        // from (0,0) to its full width and height supplies the context.
        if (this instanceof ImagePaint) {
            ImageBase img = ((ImagePaint) this).getImage();
            Paint paint1 = new TextureBrush2(img, 0,
                    new Rectangle3(0, 0, img.getWidth29(), img.getHeight27()))
                    .getBasePaint();
            return paint1.createContext(cm, deviceBounds, userBounds, xform,
                    hints);
        }
        return getBasePaint().createContext(cm, deviceBounds, userBounds,
                xform, hints);
    }

    protected boolean isOpaque() {
        return opaque;
    }

    protected void setOpaque() {
        opaque = true;
    }

    @Override
    public int getTransparency() {
        // No method here resets the flag, so after setOpaque has run this reports OPAQUE without
        // asking the base paint.
        return isOpaque() ? OPAQUE : getBasePaint().getTransparency();
    }

    @Override
    public abstract Object deepClone();

    @Override
    public void dispose() {
        disposeInternal(true);
    }

    protected void disposeInternal(boolean disposing) {
    }

    /**
     * Clones through cloneObject, then assigns the clone a copy of the matrix so it does not keep
     * the reference carried over from this paint.
     */
    protected AbstractPaint copyPaint() {
        AbstractPaint p = (AbstractPaint) this.cloneObject();
        p.matrix = this.matrix.copy();
        return p;
    }

    public Matrix2 getMatrix() {
        return matrix.copy();
    }

    /**
     * Null raises ArgumentNullException2 and a non-invertible value raises ArgumentException3. A
     * valid value is copied into the existing field object, so the field reference itself never
     * changes.
     */
    public void setMatrix(Matrix2 value) {
        if (value == null)
            throw new ArgumentNullException2("Value cannot be null");

        if (value.isInvertible() == false)
            throw new ArgumentException3("Value is not valid");

        value.copyTo(matrix);
    }

    /**
     * Each overload without an order passes 0 to the matrix operation; rotate, scale and
     * multiplyMatrix use the same default.
     */
    protected void translate(float dx, float dy) {
        translate(dx, dy, 0);
    }

    protected void translate(float dx, float dy, int order) {
        matrix.translate5(dx, dy, order);
    }

    protected void resetMatrix() {
        matrix.setIdentity();
    }

    protected void rotate(float degrees) {
        rotate(degrees, 0);
    }

    protected void rotate(float degrees, int order) {
        matrix.rotate5(degrees, order);
    }

    protected void scale(float sx, float sy) {
        scale(sx, sy, 0);
    }

    protected void scale(float sx, float sy, int order) {
        matrix.scale(sx, sy, order);
    }

    protected void multiplyMatrix(Matrix2 matrix) {
        multiplyMatrix(matrix, 0);
    }

    /**
     * Validates the argument the same way setMatrix does. It then hands this paint's transform and
     * the transform of a copy of the argument to Matrix2.combine with the given order.
     */
    protected void multiplyMatrix(Matrix2 matrix, int order) {
        if (matrix == null)
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");

        if (matrix.isInvertible() == false)
            throw new ArgumentException3("Value of 'matrix' is invalid");

        matrix = matrix.copy();

        AffineTransform at1 = this.matrix.getTransform();
        AffineTransform at = matrix.getTransform();

        Matrix2.combine(at1, at, order);
    }

    /**
     * The class implements Cloneable, and any CloneNotSupportedException is rethrown as an
     * IllegalStateException, so callers need no checked handling.
     */
    protected Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
