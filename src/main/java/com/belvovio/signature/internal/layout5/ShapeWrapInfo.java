/*
 * Carries the wrap data for one shape: a packed offset, wrap polygon, width, bounds, stroke weight
 * and display flags, mostly through plain getters and setters. The constructors take stroke weight
 * from the shape, and for markup language 1 its width. calcAnchorPosition runs the stored offset
 * through the shape's transform, and hasTightWrap reads the top-level shape's wrap type.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ShapeWrapInfo implements Cloneable
{
	private ShapeBase shape;
	// Packed pair of floats (width in the low bits, height in the high bits).
	private long offset = 0;
	private Polygon layout;
	private float width;
	private boolean flipped;
	private boolean hidden;
	private float scale;
	private double strokeWeight;

	private RectF innerBounds = RectF.EMPTY;

	private RectF outerBounds = RectF.EMPTY;

	ShapeWrapInfo(ShapeBase shape)
	{
		if (shape == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: shape");

		this.shape = shape;

		Shape shapeNode;
		if ((shapeNode = ObjectUtil.safeCast(shape, Shape.class)) != null)
		{
			this.strokeWeight = shapeNode.getStrokeWeight();
		}

		// 1 = DML
		if (shape.getMarkupLanguage() == 1)
		{
			this.width = (float)shape.getWidth();
			if (shapeNode != null && shapeNode.getStroke().isVisible() && shapeNode.getStrokeWeight() < 1.0)
				this.strokeWeight = 1.0;
		}
	}

	ShapeWrapInfo(ShapeBase shape, long offset)
	{
		this(shape);
		this.offset = offset;
	}

	ShapeWrapInfo(ShapeBase shape, long offset, float width)
	{
		this(shape, offset);
		// A zero or negative width keeps the one set by the chained constructor.
		if (width > 0)
		{
			this.width = width;
		}
	}

    final float getWidth()
    {
        return this.width;
    }

	public final RectF getInnerBounds()
	{
		return this.innerBounds;
	}

	public final void setInnerBounds(RectF value)
	{
		this.innerBounds = value;
	}

	public final RectF getOuterBounds()
	{
		return this.outerBounds;
	}

	public final void setOuterBounds(RectF value)
	{
		this.outerBounds = value;
	}

	final ShapeBase getShape()
	{
		return shape;
	}

	final long getOffset()
	{
		return offset;
	}

	final void setOffset(long offset)
	{
		this.offset = offset;
	}

	final long calcAnchorPosition()
	{
		// Unpacks the offset into a rectangle at the origin, with the low 32 bits as width and the
		// high as height. It transforms that rectangle by the shape and repacks the transformed
		// width and height in the same layout.
		RectF bounds = shape.transformRect(new RectF(0, 0, Float.intBitsToFloat((int)offset), BitConverter.getHigh(offset)));
		return BitConverter.pack(bounds.getWidth(), bounds.getHeight());
	}

	final Polygon getLayout()
	{
		return layout;

	}

	final void setLayout(Polygon value)
	{
		layout = value;
	}

	/**
	 * Returns true when the top-level shape's wrap type is 4 or 5, whichever markup language the
	 * shape uses.
	 */
	final boolean hasTightWrap()

	{

		// 4 = TIGHT, 5 = THROUGH
		if (isLegacyFormat() && (shape.getTopLevelShape().getWrapType() == 4 || shape.getTopLevelShape().getWrapType() == 5))

			return true;



		if (!isLegacyFormat() && (shape.getTopLevelShape().getWrapType() == 4 || shape.getTopLevelShape().getWrapType() == 5))

			return true;



		return false;

	}



	private boolean isLegacyFormat()

	{

		// 0 = SHAPE_ML
		if (shape.getMarkupLanguage() == 0)

			return true;



		return false;

	}

	final boolean isFlipped()
	{
		return flipped;
	}

	final void setFlipped(boolean value)
	{
		flipped = value;
	}

	final boolean isHidden()
    {
        return this.hidden;
    }

    final void setHidden(boolean value)
    {
        this.hidden = value;
    }

	final double getStrokeWeight()
	{
		return strokeWeight;
	}

    final float getScale()
    {
        return this.scale;
    }

    final void setScale(float value)
    {
        this.scale = value;
    }

}
