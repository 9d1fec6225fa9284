/*
 * Composite node that adds group styling: a tag object, fill and stroke flags, an integer width, a
 * fill mode starting at FillMode.None, and a pattern. Both accept forms first ask the visitor or
 * renderer whether to enter the group. On true the children are walked and the matching end call
 * follows; on false the subtree is skipped and no end call is made.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.geometry7.ApsGraphicsRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@SerializableMarker
public class GroupNode extends CompositeNode
{
	private Object tag;
	private boolean filled;
	private boolean stroked;
	private int width;
	private FillMode fillMode = FillMode.None;
	private Paint.Pattern pattern;

	public GroupNode()
	{
	}

	public GroupNode(ApsNode... values)
	{
		// Each value goes through addChild, so its parent is set to this group.
		for (ApsNode node : values)
		{
			addChild(node);
		}
	}

	public Object getTag()
	{
		return tag;
	}

	public void setTag(Object value)
	{
		tag = value;
	}

	public boolean getFilled()
	{
		return filled;
	}

	public void setFilled(boolean value)
	{
		filled = value;
	}

	public boolean getStroked()
	{
		return stroked;
	}

	public void setStroked(boolean value)
	{
		stroked = value;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int value)
	{
		width = value;
	}

	public FillMode getFillMode()
	{
		return fillMode;
	}

	public void setFillMode(FillMode value)
	{
		fillMode = value;
	}

	public Paint.Pattern getPattern()
	{
		return pattern;
	}

	public void setPattern(Paint.Pattern value)
	{
		pattern = value;
	}

	@Override
	public void accept(RenderVisitor visitor)
	{
		if (visitor.visitGroup(this))
		{
			super.accept(visitor);
			visitor.endVisitGroup(this);
		}
	}

	@Override
	public void accept(ApsGraphicsRenderer renderer)
	{
		if (renderer.visitGroup(this))
		{
			super.accept(renderer);
			renderer.endVisitGroup(this);
		}
	}
}
