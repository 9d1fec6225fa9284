/*
 * Holds a color parsed from text and turns other property values into that form. `create` runs
 * `ColorFormat.parse` on a name under the given render settings. `Factory.convert` instead asks
 * the source value for its color, taking render settings from the explicit node or else from the
 * property list's node. Both paths end in the private constructor, and `getColor`, `toString` and
 * `hashCode` all read the one color it stores.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.AbstractFoNode;
import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.compat.port.core.internal.helpers.ColorFormat;
import com.belvovio.signature.internal.c.a.s.internal.context.RenderSettings;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontEntry extends LengthValue
{
	
	protected ColorValue attributes;
		/**
		 * Fills a `ColorValue` created here by `copyTo` instead of keeping the caller's instance,
		 * so later changes to the argument do not reach this entry.
		 */
		private FontEntry(ColorValue attributes)
	{
		this.attributes = new ColorValue();
		attributes.copyTo(this.attributes);
	}

	public static FontEntry create(RenderSettings renderSettings, String name)
	{
		return new FontEntry(ColorFormat.parse(renderSettings, name).copy());
	}

	@Override
	public ColorValue getColor(RenderSettings renderSettings) {
		return attributes;
	}

	@Override
	public String toString()
	{
		return ColorFormat.format(attributes.copy());
	}

	public static class Factory extends AbstractValue implements Cloneable
	{
		public Factory(int type) {
			super(type);
		}

		@Override
		public LengthValue convert(LengthValue source, FoPropertyList propertyList, AbstractFoNode foNode)
		{
			// An existing `FontEntry` is returned unchanged rather than wrapped again.
			if (TypeHelper.isInstance(source, FontEntry.class))
				return source;
			AbstractFoNode node = foNode == null ? propertyList.getFoNode() : foNode;
			// With no node from either source, settings stay null and `getColor` receives null.
			RenderSettings settings = node == null ? null : node.getRenderSettings();
			ColorValue attributes = source.getColor(settings).copy();
			// A `FontNumber` source, for example, reports `ColorValue.empty()`, so it takes the
			// `fallbackConvert` branch rather than becoming a `FontEntry`.
			return !attributes.isEmpty() ?
				new FontEntry(attributes.copy()) :
				fallbackConvert(source, propertyList, foNode);
		}
	}

	@Override
	public Object getObject() {
		return this;
	}

	@Override
	public int hashCode()
	{
		return attributes.hashCode();
	}
}
