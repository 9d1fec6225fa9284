/*
 * Maps OutlineItem nodes to and from an "OutlineItem" element: Title and Level become attributes,
 * and Origin becomes a child point element. Reading rebuilds the item only when all three values
 * are found.
 */
package com.belvovio.signature.internal.c.a.pd.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.foundation.rendering.ApsNode;
import com.belvovio.signature.internal.foundation.rendering.OutlineItem;

public class OutlineItemSerializer extends NodeSerializer
{

	@Override
	protected String elementName()
	{
		return "OutlineItem";
	}

	@Override
	public boolean matches(ApsNode node)
	{
		return node instanceof OutlineItem;
	}

	@Override
	protected void writeAttributes(ApsNode node, SerializationContext context)
	{
		OutlineItem element = TypeConverter.as(node, OutlineItem.class);
		context.getWriter().writeAttribute("Title", element.getTitle());
		context.getWriter().writeAttribute("Level", element.getLevel());
		// A copy of the origin is passed, so the point that gets written is separate from the
		// item's own point.
		context.getWriter().write("Origin", element.getOrigin().copy());
	}

	@Override
	protected ApsNode readNode(ApsContentParser reader)
	{
		String title = null;
		FloatPoint point = new FloatPoint();
		int level = 0;
		String[] titleVar = new String[]{title};
		FloatPoint[] pointVar = new FloatPoint[]{point};
		int[] levelVar = new int[]{level};
		// Because && short-circuits, a missing Title means Origin and Level are never read, and
		// the result is false.
		boolean result = reader.readString("Title", titleVar) &&
			reader.readPoint("Origin", pointVar) &&
			reader.readInt("Level", levelVar);
		title = titleVar[0];
		// The point is copied out of its holder whether or not the reads succeeded; it is used
		// only when result is true.
		pointVar[0].cloneTo(point);
		level = levelVar[0];
		if (result)
			return new OutlineItem(point.copy(), level, title);
		return null;
	}
}
