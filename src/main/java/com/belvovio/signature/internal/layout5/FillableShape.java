/*
 * Adds a fill and a shadow collection to a shape format, copying both in deepCopy so the copy owns
 * its own instances. getFill creates a default shape fill on first use, so it never returns null.
 * getPath falls back to the parent shape's content when this shape has no fill.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

abstract class FillableShape extends ShapeFormatBase implements Pathed
{
	private FillFormat2 fill;
	protected NodeCollection3 stroke;

	@Override
	ShapeFormatBase deepCopy(boolean recurse, NodePairHandler handler)
	{
		FillableShape s = (FillableShape)super.deepCopy(recurse, handler);
		
		// A null fill stays null in the copy, so the copy also builds its own default fill on
		// first getFill.
		if (this.fill != null)
		{
			s.fill = this.fill.copy();
		}
		if (this.stroke != null)
		{
			s.stroke = this.stroke.deepCopy();
		}
		return s;
	}

	public final FillFormat2 getFill()
	{
		if (this.fill == null)
		{
			this.fill = new ShapeFillFormat();
		}

		return this.fill;
	}

	public final void setFill(FillFormat2 value)
	{
		this.fill = value;
	}

	public NodeCollection3 getShadow()
	{
		return this.stroke;
	}

	public void setShadow(NodeCollection3 value)
	{
		this.stroke = value;
	}

	public boolean hasTransparency() throws Exception
	{
		// Fill type 3 never counts as transparent; any other fill does when its opacity or its
		// gradient angle is below 1, for example opacity 0.5.
		if (getFill() != null && getFill().getType6() != 3)
		{
			return (getFill().getOpacity() < 1 || getFill().getGradientAngle() < 1);
		}
		else
		{
			return false;
		}
	}

	@Override
	final public FillFormat2 getPath()
	{
		// When the own fill is a NoFillStyle, the path comes from the parent shape's content if
		// that content is Pathed; otherwise the result is null.
		if (!(this.getFill() instanceof NoFillStyle))
		{
			return this.getFill();
		}
		ShapeBase shape;
		if ((shape = ObjectUtil.as(getParentElement(), ShapeBase.class)) != null && shape.getContent() instanceof Pathed)
		{
			return ((Pathed)shape.getContent()).getPath();
		}
		return null;
	}
}
