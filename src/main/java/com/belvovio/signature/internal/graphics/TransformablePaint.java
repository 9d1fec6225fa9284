package com.belvovio.signature.internal.graphics;

import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.shaded.imaging.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.array.DeepCloneable;
import com.belvovio.signature.internal.shaded.imaging.core.internal.hatch2.Matrix3;
import com.belvovio.signature.internal.shaded.imaging.core.system.IDisposable;

import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

/**
 * A base class for paints that carry a transform matrix, which is applied to
 * the device transform when a paint context is created.
 */
abstract public class TransformablePaint implements DeepCloneable, IDisposable
	, Paint, Cloneable
{
	/**
	 * Returns the concrete paint that this paint delegates to.
	 */
	abstract protected Paint getPaint();

	/**
	 * Owned by this paint alone. getTransform and copyPaint hand out copies.
	 */
	private Matrix3 transform;

	/**
	 * Default construction.
	 */
	public TransformablePaint()
	{
		this.transform = new Matrix3();
	}

	/**
	 * Creates and returns a {@link PaintContext} used to generate the color pattern.
	 * 
	 * Delegates to
	 * {@link #createContextWith(ColorModel, Rectangle, Rectangle2D, AffineTransform, RenderingHints)}.
	 * 
	 * @param cm     The {@link ColorModel} that receives the Paint data. This is
	 *               used only as a hint.
	 * @param r      The device space bounding box of the graphics primitive being
	 *               rendered.
	 * @param r2d    The user space bounding box of the graphics primitive being
	 *               rendered.
	 * @param xform2 The {@link AffineTransform} from user space into device space.
	 * @param hints  The RenderingHints object that is a hint to the
	 *               PaintContext.createContext method about how to render the
	 *               color pattern.
	 */
	@Override
	public PaintContext createContext(ColorModel cm, Rectangle r, Rectangle2D r2d,
			AffineTransform xform2, RenderingHints hints)
	{
		return this.createContextWith(cm, r, r2d, xform2, hints);
	}

	/**
	 * Creates a {@link PaintContext} used to generate the color pattern while using
	 * the transform matrix.
	 * 
	 * @return The newly created paint context.
	 */
	protected PaintContext createContextWith(ColorModel cm, Rectangle r, Rectangle2D r2d,
			AffineTransform xform2, RenderingHints hints)
	{
		if (this.getTransform().isValid())
		{
			// The paint matrix is combined only when it is valid; otherwise the device transform
			// goes to the delegate as is.
			Matrix3.multiply(xform2, this.transform.affine(), 1);
		}
		return this.getPaint().createContext(cm, r, r2d, xform2, hints);
	}

	protected boolean isOpaque()
	{
		return opaque;
	}

	/**
	 * <p>
	 * Marks this paint as opaque, so that {@link #getTransparency()} reports it
	 * as opaque.
	 * </p>
	 * <p>
	 * By default this is false.
	 * </p>
	 */
	protected void makeOpaque()
	{
		this.opaque = true;
	}

	protected boolean opaque = false;

	@Override
	public int getTransparency()
	{
		if (this.isOpaque())
		{
			// 1 is Transparency.OPAQUE. Once the paint is marked opaque, this overrides whatever
			// the delegate paint reports.
			return 1;
		}

		return this.getPaint().getTransparency();
	}

	/**
	 * Creates a deep copy of this paint.
	 */
	@Override
	abstract public Object deepClone();

	@Override
	public void dispose()
	{
		// Always passes true; the base onDispose does nothing.
		this.onDispose(true);
	}

	protected void onDispose(boolean disposing)
	{
	}

	/**
	 * Clones this paint and gives the clone its own copy of the transform matrix.
	 * 
	 * @return The transformable paint with its transform data copied.
	 */
	protected TransformablePaint copyPaint()
	{
		// Object.clone copies the fields shallowly, so the matrix is replaced to keep the clone's
		// transform separate.
		TransformablePaint copy = (TransformablePaint) this.cloneSelf();
		copy.transform = this.transform.copy();
		return copy;
	}

	/**
	 * Returns a copy of the transform.
	 */
	public Matrix3 getTransform()
	{
		// Callers get a copy, so changing it does not alter this paint.
		return this.transform.copy();
	}

	/**
	 * Applies the transform to the paint.
	 */
	public void applyTransform(Matrix3 matrix)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException("Value cannot be null");
		}

		// Null and invalid matrices are rejected before the current transform is touched.
		if (!matrix.isValid())
		{
			throw new ArgumentException("Value is not valid");
		}

		matrix.appendTo(this.transform);
	}

	/**
	 * Translates the current matrix by the given units.
	 * 
	 * @param x The translation by x.
	 * @param y The translation by y.
	 */
	protected void translate(float x, float y)
	{
		this.translate(x, y, 0);
	}

	/**
	 * Translates the current matrix by the given units.
	 * 
	 * @param x     The translation by x.
	 * @param y     The translation by y.
	 * @param order The order used (prepend or append).
	 */
	protected void translate(float x, float y, int order)
	{
		this.transform.translate(x, y, order);
	}

	/**
	 * Reset the current matrix to identity.
	 */
	protected void resetTransform()
	{
		this.transform.reset();
	}

	/**
	 * Applies a rotation by an angle to the current matrix.
	 * 
	 * @param angle The angle by which to rotate.
	 */
	protected void rotate(float angle)
	{
		this.rotate(angle, 0);
	}

	/**
	 * Applies a rotation by an angle to the current matrix.
	 * 
	 * @param angle The angle by which to rotate.
	 * @param order The order used (prepend or append).
	 */
	protected void rotate(float angle, int order)
	{
		this.transform.rotate(angle, order);
	}

	/**
	 * Scales the current matrix by the given amounts. The following transformation
	 * will be applied to the current any coordinate pair: xT = sx * x and yT = sy *
	 * y.
	 * 
	 * @param sx The scale value for x.
	 * @param sy The scale value for y.
	 */
	protected void scale(float sx, float sy)
	{
		this.scale(sx, sy, 0);
	}

	/**
	 * Scales the current matrix by the given amounts. The following transformation
	 * will be applied to the current any coordinate pair: xT = sx * x and yT = sy *
	 * y.
	 * 
	 * @param sx    The scale value for x.
	 * @param sy    The scale value for y.
	 * @param order The order used (prepend or append).
	 */
	protected void scale(float sx, float sy, int order)
	{
		this.transform.scale(sx, sy, order);
	}

	/**
	 * Multiplies a matrix with the current matrix. This is same as
	 * <code>multiplyBy(matrix, 0)</code>.
	 */
	protected void multiplyBy(Matrix3 matrix)
	{
		this.multiplyBy(matrix, 0);
	}

	/**
	 * Multiplies a matrix with the current matrix.
	 * 
	 * @param matrix The matrix to be multiplied to this one.
	 * @param order  The order used (prepend or append).
	 * 
	 * @throws ArgumentNullException If matrix is null.
	 */
	protected void multiplyBy(Matrix3 matrix, int order)
	{
		if (matrix == null)
		{
			throw new ArgumentNullException("Value of \'matrix\' cannot be null");
		}
		if (!matrix.isValid())
		{
			throw new ArgumentException("Value of \'matrix\' is invalid");
		}
		// The argument is copied so that concatenate never modifies it.
		final Matrix3 transform = matrix.copy();
		// Order 0 stores matrix × current, so points pass through the current transform first. Any
		// other order stores current × matrix.
		if (order == 0)
		{
			transform.affine().concatenate(this.transform.affine());
			this.transform.affine().setTransform(transform.affine());
		}
		else
		{
			this.transform.affine().concatenate(transform.affine());
		}
	}

	/**
	 * Returns a shallow clone of this paint.
	 * 
	 * @return The cloned paint.
	 */
	protected Object cloneSelf()
	{
		try
		{
			return this.clone();
		}
		catch (CloneNotSupportedException e)
		{
			// The class implements Cloneable, so the checked exception is rethrown unchecked
			// rather than declared.
			throw new IllegalStateException(e);
		}
	}
}
