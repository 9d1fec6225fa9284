/*
 * Holds the placement of one named item: its index array, bounds, left and right padding, spacing,
 * size and offset, all fixed by the constructor except the right padding. Bounds and size go
 * through copy() on the way in and on the way out. The index array is stored and returned as the
 * same reference. The two width helpers treat a negative left padding as zero, and neither one
 * reads the right padding.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.engine.media.core.Point;
import com.belvovio.signature.internal.engine.media.core.Rectangle;
import com.belvovio.signature.internal.engine.media.core.SizeF;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class LayerPlacement
{
	private Rectangle bounds;
	private String name;
	private double paddingLeft;
	private double paddingRight;
	private Point position;
	private SizeF size;
	private int[] indices;
	private double spacing;
	private double offset;

	/**
	 * bounds and size are dereferenced for copy(), so passing null for either throws
	 * NullPointerException.
	 */
	public LayerPlacement(String name, int[] indices, Rectangle bounds, double paddingLeft, double paddingRight, double spacing, SizeF size, double offset)
	{
		this.bounds = new Rectangle();
		this.position = new Point();
		this.size = new SizeF();
		setName(name);
		setIndices(indices);
		setBounds(bounds.copy());
		setPaddingLeft(paddingLeft);
		setPaddingRight(paddingRight);
		setSize(size.copy());
		setSpacing(spacing);
		setOffset(offset);
	}

	public final int[] getIndices()
	{
		return indices;
	}

	private void setIndices(int[] value)
	{
		indices = value;
	}

	public final Rectangle getBounds()
	{
		return bounds.copy();
	}

	private void setBounds(Rectangle value)
	{
		bounds = value.copy();
	}

	public final String getName()
	{
		return name;
	}

	private void setName(String value)
	{
		name = value;
	}

	/**
	 * Takes the larger of the size width and the bounds width, adds the left padding only when it
	 * is positive, and rounds the sum to an int. For example, size width 10.5, bounds width 12 and
	 * padding 3 give 15. With padding -2 the result is 12.
	 */
	public final int getRoundedWidth()
	{
		double diff = MathHelper.max(getSize().getWidth(), (float)getBounds().getWidth());
		double pLeft = (getPaddingLeft() > 0) ? getPaddingLeft() : 0;
		return TypeUtils.castToInt(MathHelper.round(diff + pLeft));
	}

	/**
	 * Unlike getRoundedWidth, this ignores the bounds and is not rounded. For example, size width
	 * 10.5 with padding 3 gives 13.5.
	 */
	public final double getTotalWidth()
	{
		double pLeft = (getPaddingLeft() > 0) ? getPaddingLeft() : 0;
		return getSize().getWidth() + pLeft;
	}

	public final double getPaddingLeft()
	{
		return paddingLeft;
	}

	private void setPaddingLeft(double value)
	{
		paddingLeft = value;
	}

	public final double getPaddingRight()
	{
		return paddingRight;
	}

	public final void setPaddingRight(double value)
	{
		paddingRight = value;
	}

	public final SizeF getSize()
	{
		return size.copy();
	}

	private void setSize(SizeF value)
	{
		size = value.copy();
	}

	private void setSpacing(double value)
	{
		spacing = value;
	}

	public final double getOffset()
	{
		return offset;
	}

	private void setOffset(double value)
	{
		offset = value;
	}
}
