package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

/**
 * Base for brushes with a wrap mode and a local transform. Every transform mutator sets
 * transformChanged, and nothing here clears it.
 */
@SerializableAttribute
public abstract class TransformBrush extends Brush
{

	/** 
	 Wrap mode property's value.
	*/
	private int wrapMode;
	/** 
	 Transform property's value.
	*/
	private Matrix transform = new Matrix();
	/** 
	 Transform change flag.
	*/
	private boolean transformChanged;

	/** 
	 Gets the {@link WrapMode} value that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	 
	 @return the wrapMode
	*/
	public int getWrapMode()
	{
		return this.wrapMode;
	}

	/** 
	 Sets the {@link WrapMode} value that specifies how fills drawn with this brush will be tiled outside the bounding rectangle.
	 
	 @param value the wrapMode to set
	*/
	public void setWrapMode(int value)
	{
		// There is no range check; any int is stored as the wrap mode.
		this.wrapMode = value;
	}

	/** 
	 Gets the <see cref="Matrix" /> object that defines a local geometric transform for this <see cref="TransformBrush" />.
	 
	 @return the transform
	*/
	public Matrix getTransform()
	{
		return this.transform;
	}

	/** 
	 Sets the <see cref="Matrix" /> object that defines a local geometric transform for this <see cref="TransformBrush" />.
	 
	 @param value the transform to set
	*/
	public void setTransform(Matrix value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}
		// The matrix is kept by reference, so the in-place edits made by the methods below also
		// change the caller's Matrix. Edits the caller makes directly do not set transformChanged.
		this.transform = value;
		this.transformChanged = true;
	}

	/** 
	 Gets the transform change flag.
	 
	 @return the transformChanged
	*/
	public boolean isTransformChanged()
	{
		return this.transformChanged;
	}

	/** 
	 Resets the transform matrix.
	*/
	public void resetTransform()
	{
		// Resets in place and raises the flag even if the matrix was already reset.
		this.transform.reset();
		this.transformChanged = true;
	}

	/** 
	 Multiplies the <see cref="TransformBrush.transform" /> property by the given matrix.
	 
	 @param matrix The <see cref="Matrix" /> object by which to multiply the <see cref="TransformBrush.transform" /> property.
	*/
	public void multiplyTransform(Matrix matrix)
	{
		// The current matrix is changed in place. The flag is raised after the call, so it stays
		// unset if the multiply throws.
		this.transform.multiply(matrix);
		this.transformChanged = true;
	}

	/** 
	 Multiplies the <see cref="TransformBrush.transform" /> property by the given matrix in the specified order.
	 
	 @param matrix The <see cref="Matrix" /> object by which to multiply the <see cref="TransformBrush.transform" /> property.
	 @param order A MatrixOrder enumeration.
	*/
	public void multiplyTransform(Matrix matrix, int order)
	{
		// The order value is passed to the matrix unchecked.
		this.transform.multiply(matrix, order);
		this.transformChanged = true;
	}

	/** 
	 Translates the <see cref="TransformBrush.transform" /> property by the translation vector specified by two float-point coordinates.
	 
	 @param dx The x value of the translation.
	 @param dy The y value of the translation.
	*/
	public void translateTransform(float dx, float dy)
	{
		this.transform.translate(dx, dy);
		this.transformChanged = true;
	}

	/** 
	 Translates the <see cref="TransformBrush.transform" /> property by prepending or appending the translation vector specified by two float-point coordinates.
	 
	 @param dx The x value of the translation.
	 @param dy The y value of the translation.
	 @param order A MatrixOrder enumeration.
	*/
	public void translateTransform(float dx, float dy, int order)
	{
		this.transform.translate(dx, dy, order);
		this.transformChanged = true;
	}

	/** 
	 Scales the <see cref="TransformBrush.transform" /> property by the scale vector specified by two float-point coordinates.
	 
	 @param sx The x value by which to scale this <see cref="TransformBrush.transform" /> property.
	 @param sy The y value by which to scale this <see cref="TransformBrush.transform" /> property.
	*/
	public void scaleTransform(float sx, float sy)
	{
		this.transform.scale(sx, sy);
		this.transformChanged = true;
	}

	/** 
	 Scales the <see cref="TransformBrush.transform" /> property by prepending or appending the scale vector specified by two float-point coordinates.
	 
	 @param sx The x value by which to scale this <see cref="TransformBrush.transform" /> property.
	 @param sy The y value by which to scale this <see cref="TransformBrush.transform" /> property.
	 @param order A MatrixOrder enumeration.
	*/
	public void scaleTransform(float sx, float sy, int order)
	{
		this.transform.scale(sx, sy, order);
		this.transformChanged = true;
	}

	/** 
	 Rotates the <see cref="TransformBrush.transform" /> property by the rotation matrix specified by a rotate angle.
	 
	 @param angle The rotation angle.
	*/
	public void rotateTransform(float angle)
	{
		this.transform.rotate(angle);
		this.transformChanged = true;
	}

	/** 
	 Rotates the <see cref="TransformBrush.transform" /> property by prepending or appending the rotation matrix specified by a rotate angle.
	 
	 @param angle The rotation angle.
	 @param order A MatrixOrder enumeration.
	*/
	public void rotateTransform(float angle, int order)
	{
		this.transform.rotate(angle, order);
		this.transformChanged = true;
	}
}
