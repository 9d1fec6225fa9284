/*
 * Holds a shape's position, size, flip mode and rotation, and turns them into transforms about the
 * shape's centre. The position is stored as double offsets. Between methods it travels as a packed
 * long: the low 32 bits hold the x float and the high part is read back as the y float.
 * buildMatrix and scaleAndTransform both take their pivot from getPackedCenter, so any change to
 * offset, width or height moves the pivot for later calls. copy and isEqualTo cover the same seven
 * fields, and the explicit center is not among them.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.MathUtils;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.Transform3;

class GraphicsState 
{
	/**
	 * Explicit centre as a packed pair; getCenter uses half the size instead whenever
	 * BitConverter2 reports this value unset.
	 */
	private long center = 0L;
	private double width;
	private double height;
	/**
	 * In buildMatrix, values 1 and 3 mirror x and values 2 and 3 mirror y; any other value applies
	 * no mirroring.
	 */
	private int flipOrientation = 0;
	/**
	 * buildMatrix reads this rotation in degrees; copyTo hands the same Angle object to the copy,
	 * so the two states share it.
	 */
	private Angle transform = new Angle();
	private boolean flipped;
	private double offsetX;
	private double offsetY;

    static
	{
		new ScaledShape();
	}

	/**
	 * Composes a translate to the origin, a mirror, a rotation and a translate back, so mirroring
	 * and rotation pivot on the centre rather than on the top-left offset.
	 */
	final Transform3 buildMatrix()
	{
		Transform3 result = new Transform3();
		// Translate center to origin
		long center = getPackedCenter();
		result.translate(-Float.intBitsToFloat((int)center), -BitConverter2.getHighFloat(center), 1);
		boolean flipX = flipOrientation == 1 || flipOrientation == 3;
		boolean flipY = flipOrientation == 2 || flipOrientation == 3;
		result.scale(flipX ? -1 : 1, flipY ? -1 : 1, 1);
		result.rotate((float)transform.toDegrees(), 1);

		// Move back
		result.translate(Float.intBitsToFloat((int)center), BitConverter2.getHighFloat(center), 1);
		return result;
	}

	void scaleAndTransform(double scaleX, double scaleY)
	{
		Transform3 m = new Transform3();

		// The pivot is taken before width and height change; reading it after the size update
		// would move the pivot by the size change.
		long c = getPackedCenter();
		m.translate(-Float.intBitsToFloat((int)c), -BitConverter2.getHighFloat(c), 1);
		m.scale((float)scaleX, (float)scaleY, 1);
		m.translate(Float.intBitsToFloat((int)c), BitConverter2.getHighFloat(c), 1);

		// Only the offset passes through the matrix; the size is scaled separately below, e.g.
		// width 10 with scaleX 2 becomes 20.
		setPackedPosition(m.transformPacked(getPackedPosition()));

		width *= scaleX;
		height *= scaleY;
	}

	void translate(float x, float y)
	{
		offsetX += x;
		offsetY += y;
	}

	GraphicsState copy()
	{
		GraphicsState copy = new GraphicsState();
		copyTo(copy);
		return copy;
	}

	/**
	 * Flip mode and flipped flag must match exactly; sizes, offsets and the angle value only need
	 * to pass MathUtils.approxEquals.
	 */
	public final boolean isEqualTo(GraphicsState other)
	{
		return (other.flipOrientation == this.flipOrientation)
			&& (other.flipped == this.flipped)
			&& MathUtils.approxEquals(other.height, this.height)
			&& MathUtils.approxEquals(other.transform.getValue(), this.transform.getValue())
			&& MathUtils.approxEquals(other.width, this.width)
			&& MathUtils.approxEquals(other.offsetX, this.offsetX)
			&& MathUtils.approxEquals(other.offsetY, this.offsetY);
	}

	protected final void copyTo(GraphicsState copy)
	{
		copy.flipOrientation = this.flipOrientation;
		copy.height = this.height;
		copy.transform = this.transform;
		copy.flipped = this.flipped;
		copy.width = this.width;
		copy.offsetX = this.offsetX;
		copy.offsetY = this.offsetY;
	}

	final int getFlipOrientation()
	{
		return flipOrientation;
	}

	final void setFlipOrientation(int value)
	{
		flipOrientation = value;
	}

	final Angle getTransform()
	{
		return transform;
	}

	final void setTransform(Angle value)
	{
		transform = value;
	}

	final double getWidth()
	{
		return width;
	}

	final void setWidth(double value)
	{
		width = value;
	}

	final double getHeight()
	{
		return height;
	}

	final void setHeight(double value)
	{
		height = value;
	}

	final double getOffsetX()
	{
		return offsetX;
	}

	final void setOffsetX(double value)
	{
		offsetX = value;
	}

	final double getOffsetY()
	{
		return offsetY;
	}

	final void setOffsetY(double value)
	{
		offsetY = value;
	}

	/**
	 * Offsets are narrowed to float here, so a round trip through setPackedPosition loses double
	 * precision.
	 */
	final long getPackedPosition()
	{
		return BitConverter2.pack((float)this.offsetX, (float)this.offsetY);
	}

	final void setPackedPosition(long value)
	{
		this.offsetX = Float.intBitsToFloat((int)value);
		this.offsetY = BitConverter2.getHighFloat(value);
	}

	final RectF getBounds()
	{
		return new RectF((float)this.offsetX, (float)this.offsetY, (float)this.width, (float)this.height);
	}

	/**
	 * Unlike getPackedCenter, this fallback ignores the offset: width 10 and height 4 at offset
	 * (3,1) give (5,2) here but (8,3) from getPackedCenter.
	 */
	final long getCenter()
	{
		return BitConverter2.isUnset(center) ? BitConverter2.pack((float)(this.width / 2), (float)(this.height  / 2)) : center;
	}

	final void setCenter(long value)
	{
		center = value;
	}

	final long getPackedCenter()
	{
		return BitConverter2.pack(
		  (float)(this.offsetX + this.width / 2),
		  (float)(this.offsetY + this.height / 2));
	}

	/**
	 * Fixed at 1; scaleAndTransform keeps scaling in width and height instead.
	 */
	float getScaleX()
	{
		return 1;
	}

	float getScaleY()
	{
		return 1;
	}
}
