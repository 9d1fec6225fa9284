/*
 * Holds a font scale and an auto-adjust flag, read from the sz and autoAdjust attributes and
 * written back. Both constructors call initDefaults first, because a NaN fontSize marks a missing
 * sz and writeTo depends on that marker.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class FontScaleElement extends XmlElementBase
{
	private float fontSize;
	private boolean autoAdjust;

	private static final KeywordTable attributeNames = new KeywordTable("sz", "autoAdjust");

	public FontScaleElement(final XmlReader reader)
	{
		this.initDefaults();

		this.readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						// Both sz forms end in the same units: "85%" parses the text before the
						// sign to 85.0, and "85000" is divided by 1000 to also give 85.0.
						FontScaleElement.this.fontSize = (value.charAt(value.length() - 1) == '%')
							? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1))
							: LongFormatter.parseLong(value) / 1000.0F;
						return true;
					case 1:
						FontScaleElement.this.autoAdjust = LongFormatter.parseBoolean(value);
						return true;
				}
				return false;
			}
		});

		this.readContent(reader);
	}

	public FontScaleElement()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		// NaN stands for no sz attribute, so writeTo omits sz; autoAdjust starts out true.
		this.fontSize = Float.NaN;
		this.autoAdjust = true;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		if (!Float.isNaN(this.fontSize))
		{
			// The writer's usePercent flag picks the output form: the value with a "%" appended,
			// or the value times 1000 passed through MathUtil.roundToEven, so 85.5 becomes 85500.
			if (writer.usePercent)
				writer.writeAttribute("sz",
					StringHelper.concat(new String[] { LongFormatter.format(this.fontSize), "%" }));
			else
				writer.writeAttribute("sz",
					LongFormatter.format(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.fontSize * 1000.0F)), 14)));
		}
		// Only a false flag is written, so the ternary always yields "0" here; true is left
		// implicit.
		if (!this.autoAdjust)
			writer.writeAttribute("autoAdjust", this.autoAdjust ? "1" : "0");
		writer.writeEndElement();
	}

	public final float getFontSize()
	{
		return this.fontSize;
	}

	public final void setFontSize(float value)
	{
		this.fontSize = value;
	}

	public final boolean isAutoAdjust()
	{
		return this.autoAdjust;
	}

	public final void setAutoAdjust(boolean value)
	{
		this.autoAdjust = value;
	}
}
