/*
 * Base for java.awt.Paint objects that carry an extra invertible Matrix2. Subclasses supply the
 * real paint through createBasePaint. createContext folds the stored matrix into the transform it
 * receives before asking that paint for its context. setMatrix and the transform helpers accept
 * only invertible matrices, and copyPaint clones the object while giving the clone its own matrix.
 * Transparency is OPAQUE once setOpaque has been called; otherwise it comes from a newly created
 * base paint.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DeepCopyable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.core.common.graphics.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class TransformablePaint implements DeepCopyable, Disposable, Paint, Cloneable {
    /**
     * Only ever handed out through copy() in getMatrix, so callers cannot change it except through
     * setMatrix and the transform helpers.
     */
    private Matrix2 matrix = new Matrix2();
    protected boolean opaque = false;

    protected abstract Paint createBasePaint();

    @Override
    public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints) {
        return this.createPaintContext(cm, deviceBounds, userBounds, xform, hints);
    }

    protected PaintContext createPaintContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds, AffineTransform xform, RenderingHints hints){
        // The matrix is applied to the caller's xform with order 1, and that same xform object is
        // then passed to the base paint; a non-invertible matrix is skipped.
        if(getMatrix().isInvertible()) {
            Matrix2.applyTransform(xform, matrix.getTransform(), 1);
        }
        Paint basePaint = createBasePaint();
        return basePaint.createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    protected boolean isOpaque() {
        return opaque;
    }

    protected void setOpaque() {
        this.opaque = true;
    }

    @Override
    public int getTransparency(){
        if(isOpaque())
            return OPAQUE;

        // A new base paint is created on each call, so the answer follows the subclass's current
        // state.
        Paint basePaint = createBasePaint();
        return basePaint.getTransparency();
    }

    @Override
    public abstract Object deepClone();
    
    @Override
    public void dispose(){
        disposeImpl(true);
    }
    
    protected void disposeImpl(boolean disposing){
    }

    protected TransformablePaint copyPaint() {
        TransformablePaint result = (TransformablePaint)cloneObject();
        // Object.clone copies fields shallowly, so the matrix is replaced with a copy to keep the
        // two paints from sharing one Matrix2.
        result.matrix = matrix.copy();
        return result;
    }
    
    public Matrix2 getMatrix(){
        return matrix.copy();
    }
    public void setMatrix(Matrix2 m){
        if(m == null)
            throw new ArgumentNullException2("Value cannot be null");
        if(!m.isInvertible())
            throw new ArgumentException2("Value is not valid");
        m.copyTo(matrix);
    }

    protected void prependTransform(Matrix2 other){
        applyTransform(other, 0);
    }

    /**
     * With order 0 the matrix becomes other × current, built on a copy of other and written back;
     * any other order makes it current × other, following AffineTransform.concatenate.
     */
    protected void applyTransform(Matrix2 other, int order){
        if(other == null)
            throw new ArgumentNullException2("Value of 'matrix' cannot be null");

        if(!other.isInvertible())
            throw new ArgumentException2("Value of 'matrix' is invalid");

        Matrix2 m = other.copy();
        if(order == 0) //prepend
        {
            m.getTransform().concatenate(matrix.getTransform());
            matrix.getTransform().setTransform(m.getTransform());
        }
        else
        {
            matrix.getTransform().concatenate(m.getTransform());
        }
    }

    protected Object cloneObject(){
        try
        {
            // The class implements Cloneable, so Object.clone succeeds unless a subclass's clone
            // throws; the checked exception is rethrown unchecked.
            return this.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
