/*
 * Holds one float limit from the "lim" attribute, NaN until it is set. Input may be a percent
 * string or a number in thousandths, and writeTo uses whichever form the writer's usePercentage
 * flag selects.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LimitValueElement extends ElementBase
{
	private float limit;
	private static final KeywordTable limitKey = new KeywordTable("lim");

	public LimitValueElement(XmlReader reader)
	{
		this.initLimit();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				switch (limitKey.indexOf(attrName))
				{

					case 0:
						// A trailing '%' keeps the number unscaled, so "25%" gives 25.0. Any other
						// value is divided by 1000, so "25000" also gives 25.0.
						limit = attrValue.charAt(attrValue.length() - 1) == '%'
							? (float)LongFormatter.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1))
							: LongFormatter.parseFloat(attrValue) / 1000;
						return true;
					default:
						return false;

				}
			}
		});
		this.readRemaining(reader);
	}

	public LimitValueElement()
	{
		this.initLimit();
	}

	private void initLimit()
	{
		this.limit = Float.NaN;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// A NaN limit gives an empty element with no "lim" attribute.
		if (!SingleUtils.isNaN(this.limit))
		{
			if (writer.usePercentage)
				writer.writeAttribute("lim", StringHelper.concat(new String[]{LongFormatter.format(this.limit), "%"}));
			else
				writer.writeAttribute("lim", LongFormatter.format(TypeHelper.roundToPrecision(Double.valueOf(MathUtil.roundToEven(this.limit * 1000)), 14)));
		}
		writer.writeEndElement();
	}

	public final float getLimit()
	{
		return limit;
	}
	public final void setLimit(float value)
	{
		this.limit = value;
	}

}
