/*
 * Abstract paint base that owns one Matrix2 transform and hands the actual AWT painting to the
 * Paint that subclasses build in createPaint. Callers only ever get copies of the transform
 * through getTransform, and change it through setTransform20, multiplyTransform or the protected
 * translate, rotate, scale and applyTransform helpers. cloneWithTransform gives each clone its own
 * matrix.
 */
package com.belvovio.signature.internal.drawing8;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.compat.ms.System.DeepCloneable;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public abstract class Brush2 implements IDisposable, DeepCloneable, Paint, Cloneable
{

    private Matrix2 transform = new Matrix2();

    protected boolean frozen = false;

    public abstract Paint createPaint();

    @Override
    public PaintContext createContext(final ColorModel cm, final Rectangle deviceBounds,
                                      final Rectangle2D userBounds, final AffineTransform xform,
                                      final RenderingHints hints)
    {
        // The brush transform is combined into the caller's xform only when it is invertible. The
        // same xform object is then passed on to the delegate context.
        if (this.getTransform().isInvertible())
        {
            Matrix2.combine(xform, this.transform.getTransform(), 1);
        }
        // createPaint runs on every call, so each context gets a freshly built delegate Paint.
        return this.createPaint().createContext(cm, deviceBounds, userBounds, xform, hints);
    }

    @Override
    public abstract Object deepClone();

    @Override
    public void dispose()
    {
        releaseResources(true);
    }

    /**
     * Hook for subclasses that hold resources. dispose always passes true.
     */
    protected void releaseResources(boolean disposing) {}

    protected Brush2 cloneWithTransform()
    {
        Brush2 copy = (Brush2)cloneObject();
        // Object.clone copies the field reference, so without this copy the clone and this brush
        // would share and change one matrix.
        copy.transform = this.transform.copy();
        return copy;
    }

    public Matrix2 getTransform()
    {
        // Returns a copy, so callers cannot alter this brush's transform through it.
        return this.transform.copy();
    }

    public void setTransform20(Matrix2 matrix)
    {
        if (matrix == null)
        {
            throw new ArgumentNullException("Value cannot be null");
        }

        if (!matrix.isInvertible())
        {
            throw new ArgumentException("Value is not valid");
        }

        // The matrix is copied into the existing field rather than stored, so the caller's matrix
        // stays independent of the brush.
        matrix.copyTo(this.transform);
    }

    protected void translate(float x, float y)
    {
        translate(x, y, 0);
    }

    protected void translate(float x, float y, int matrixOrder)
    {
        this.transform.translateWithOrder(x, y, matrixOrder);
    }

    protected void rotate(float angle, int matrixOrder)
    {
        this.transform.rotateWithOrder(angle, matrixOrder);
    }

    protected void scale(float sx, float sy)
    {
        scale(sx, sy, 0);
    }

    protected void scale(float sx, float sy, int matrixOrder)
    {
        this.transform.scaleWithOrder(sx, sy, matrixOrder);
    }

    public void multiplyTransform(Matrix2 matrix)
    {
        applyTransform(matrix, 0);
    }

    protected void applyTransform(Matrix2 matrix, int matrixOrder)
    {
        if (matrix == null)
        {
            throw new ArgumentNullException("Value of 'matrix' cannot be null");
        }

        if (!matrix.isInvertible())
        {
            throw new ArgumentException("Value of 'matrix' is invalid");
        }

        // Works on a copy so concatenate leaves the caller's matrix untouched. With current =
        // scale 2 and argument = translate (5,0), order 0 stores argument×current, which maps
        // (1,0) to (7,0). Any other order stores current×argument, which maps (1,0) to (12,0).
        Matrix2 copy = matrix.copy();
        if (matrixOrder == 0)
        {
            copy.getTransform().concatenate(this.transform.getTransform());
            this.transform.getTransform().setTransform(copy.getTransform());
        }
        else
        {
            this.transform.getTransform().concatenate(copy.getTransform());
        }
    }

    protected Object cloneObject()
    {
        try
        {
            // Brush2 implements Cloneable, so every subclass inherits it, and the checked
            // exception is only wrapped here.
            return clone();
        }
        catch (CloneNotSupportedException ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    protected boolean isFrozen()
    {
        return this.frozen;
    }

    protected void freeze()
    {
        // Freezing is one-way: no method here clears the flag.
        this.frozen = true;
    }

}
