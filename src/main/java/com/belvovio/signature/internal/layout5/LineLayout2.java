/*
 * Path geometry that lays shape outlines side by side along a running horizontal cursor, held in
 * the angle property. After each addition it keeps the combined extent centred on x = 0.
 * locatePoint previews the bounds a shape would produce without changing anything. addPoint
 * commits the shape and updates the cursor, the translation and the position.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class LineLayout2 extends PathGeometry
{
	public LineLayout2(final long byteOffset)
	{
		super(byteOffset);
	}

	@Override
	public final RectF locatePoint(final ShapeOutline shapeOutline)
	{
		// Height grows to the taller of the current extent and the shape. Width grows only when
		// the shape is drawable.
		final float height = Math.max(this.getPosition().getHeight(), shapeOutline.getScaledHeight());
		float left = this.getPosition().getLeft();
		float right = this.getPosition().getRight();

		if (shapeOutline.isDrawable())
		{
			left = Math.min(left, this.getAngle());
			right = Math.max(right, this.getAngle() + shapeOutline.getScaledWidth());
		}

		final float width;
		// The result is recentred. For example, with left 0, right 10, a cursor at 8 and a shape 6
		// wide, right becomes 14, width is 14 and left is -7.
		left = (width = right - left) / -2.0f;
		return new RectF(left, this.getPosition().getTop(), width, height);
	}

	@Override
	public final void addPoint(final ShapeOutline shapeOutline)
	{
		final float height = Math.max(this.getPosition().getHeight(), shapeOutline.getScaledHeight());
		float left = this.getPosition().getLeft();
		float right = this.getPosition().getRight();

		if (shapeOutline.isDrawable())
		{
			left = Math.min(left, this.getAngle());
			right = Math.max(right, this.getAngle() + shapeOutline.getScaledWidth());
		}

		final float width = right - left;
		final float center = (left + right) / 2f;

		// The shape records where it starts (cursor, top) before the cursor moves.
		shapeOutline.setPackedOffset(FloatBits.pack(this.getAngle(), this.getPosition().getTop()));
		this.getPoints().add(shapeOutline);

		// The cursor advances by the shape's scaled Y, not by its width.
		this.setAngle(this.getAngle() + shapeOutline.getScaledY());
		// Shift so that the content is centred around zero.
		this.translate(-center);

		this.setPosition(new RectF(width / -2.0f, this.getPosition().getTop(), width, height));
	}

	@Override
	public final PathGeometry transformCopy(final boolean flag, final float yDelta)
	{
		if (flag)
		{
			// A copy keeps only the vertical offset, shifted by yDelta. The flag picks a page-flow
			// layout over a line layout.
			return new PageFlowLayout(FloatBits.pack(0, this.getPosition().getOffset() + yDelta));
		}

		return new LineLayout2(FloatBits.pack(0, this.getPosition().getOffset() + yDelta));
	}
}
