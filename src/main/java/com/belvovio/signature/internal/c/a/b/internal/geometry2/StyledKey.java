/*
 * Identifies a drawing style by a color and a visibility flag on top of the inherited index. Every
 * constructor funnels into building a style from a copy of a predefined color and then writing the
 * source color into it with copyTo. matches compares only color and visibility, while equals and
 * hashCode also take the index into account.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.drawing3.GraphicsContext;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class StyledKey extends KeyBase
{
	public DrawingColor style;
	public boolean visible;


	public StyledKey(GraphicsContext gc)
	{
		this(0, gc.getCanvas().copy(), false);
	}

	public StyledKey(DrawingColor element)
	{
		this(0, element.copy(), false);
	}

	public StyledKey(DrawingColor element, boolean visible)
	{
		this(0, element.copy(), visible);
	}

	/**
	 * The element itself is not kept; only its color is written into the separately created style.
	 */
	public StyledKey(final int index, final DrawingColor element, boolean visible)
	{
		super(index);
		this.style = DrawingColor.predefinedColor35().copy();
		this.visible = false;
		element.copyTo(style);
		this.visible = visible;
	}

	public StyledKey(final StyledKey other)
	{
		super(other);
		this.style = DrawingColor.predefinedColor35().copy();
		this.visible = false;
		other.style.copyTo(style);
		this.visible = other.visible;
	}

	/**
	 * Copies color, visibility and index from other, then replaces only the index.
	 */
	public StyledKey(final int newIdx, final StyledKey other)
	{
		this(other);
		this.index = newIdx;
	}

	@Override
	public boolean matches(KeyBase b)
	{
		StyledKey other = TypeHelper.tryCast(b, StyledKey.class);

		if (null == other)
		{
			return false;
		}

		// Index is ignored here, so keys at different positions with the same color and visibility
		// match.
		return ((style.equals(TypeHelper.asObject(other.style))) && (BooleanHelper.equal(visible, other.visible)));
	}

	@Override
	public boolean equals(Object obj)
	{
		StyledKey other = TypeHelper.tryCast(obj, StyledKey.class);

		if (null != other)
		{
			return (style.equals(TypeHelper.asObject(other.style))) && (BooleanHelper.equal(visible, other.visible)) && super.equals(obj);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		// Every part mixed in here is also compared by equals, so equal keys always hash alike.
		return super.hashCode() ^ style.hashCode() ^ BooleanHelper.toInt(visible);
	}
}
