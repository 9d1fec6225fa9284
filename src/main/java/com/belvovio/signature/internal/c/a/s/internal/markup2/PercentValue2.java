/*
 * Holds one percentage, read from a val attribute and stored as a fraction, and writes it back as
 * a percentage.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class PercentValue2 extends XmlElementBase
{
	/**
	 * A fraction, not a percent: val 50 is stored as 0.5, and NaN means no value.
	 */
	private float percent;

	private static final KeywordTable valKey = new KeywordTable("val");

	public PercentValue2(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (valKey.indexOf(name))
				{
					case 0:
						percent = LongFormatter.parseFloat(value) / 100.0F;
						return true;
					default:
						return false;
				}
			}
		});
		readToEnd(reader);
	}

	public PercentValue2()
	{
		resetFields();
	}

	private void resetFields()
	{
		// NaN is the absent marker, so a new element, or one read without val, writes no val.
		percent = Float.NaN;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		writer.writeStartElement(prefix, ln, null);
		if (!SingleUtils.isNaN(percent))
		{
			// Reverses the parse: 0.5 times 100 gives 50, which goes through MathUtil.roundToEven,
			// is formatted with argument 14, then passes through normalizeNumber.
			writer.writeAttributeString("val", LongFormatter.normalizeNumber(TypeHelper.toFormattedString(Double.valueOf(MathUtil.roundToEven(percent * 100.0F)), 14)));
		}
		writer.writeEndElement();
	}

	public final float getPercent()
	{
		return percent;
	}

	/**
	 * Takes a fraction, so 0.25 is written as val 25.
	 */
	public final void setPercent(float value)
	{
		percent = value;
	}
}
