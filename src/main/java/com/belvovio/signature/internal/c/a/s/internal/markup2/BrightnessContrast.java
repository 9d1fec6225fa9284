/*
 * Holds a brightness and a contrast adjustment read from an element's "bright" and "contrast"
 * attributes, and writes them back as an element with the same attributes. The reader constructor
 * fills both fields from attributes. writeXml leaves out any value that is zero and picks a
 * percent form or a thousandths form from the writer's percentValues flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BrightnessContrast extends ElementBase
{
	/**
	 * Both fields share one scale: "25%" and "25000" each parse to 25.0. Zero means the attribute
	 * is absent.
	 */
	private float brightness;
	private float contrast;
	
	public BrightnessContrast()
	{
		this.initDefaults();
	}
	
	public BrightnessContrast(XmlReader reader)
	{
		this.initDefaults();
		// Keys are matched by their position in attributeKeys, so index 0 is "bright" and 1 is
		// "contrast". Any other attribute returns false from the handler.
		this.readAttributes(reader, new AttributeHandler()
				{
			@Override
			public boolean handle(String name, String value)
			{
				// A trailing '%' marks a percentage; otherwise the value is in thousandths.
				switch (BrightnessContrast.attributeKeys.indexOf(name))
				{
					case 0:
						brightness = value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000.f;
						return true;
					case 1:
						contrast = value.charAt(value.length() - 1) == '%' ? (float) LongFormatter.parseDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.parseFloat(value) / 1000.f;
						return true;
					default:
						return false;
				}
			}
				});
		this.readElement(reader);
	}
	
	private static final KeywordTable attributeKeys = new KeywordTable(
			"bright",
			"contrast"
			);
	
	private void initDefaults()
	{
		this.brightness = 0.0f;
		this.contrast = 0.0f;
	}
	
	@Override
	public void writeXml(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		// Zero is the value initDefaults sets, so a zero brightness writes no attribute and still
		// reads back as zero.
		if (this.brightness != 0)
		{
			if (writer.percentValues)
			{
				writer.writeAttribute("bright", StringHelper.concat(new String[] { LongFormatter.formatFloat(this.brightness), "%" }));
			}
			else
			{
				// Scales back to thousandths and rounds with roundToEven before formatting. For
				// example, 12.3456 becomes 12345.6 and then 12346, which reads back as 12.346.
				writer.writeAttribute("bright", LongFormatter.formatText(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.brightness * 1000.0f)), 14)));
			}
		}
		if (this.contrast != 0)
		{
			if (writer.percentValues)
			{
				writer.writeAttribute("contrast", StringHelper.concat(new String[] { LongFormatter.formatFloat(this.contrast), "%" }));
			}
			else
			{
				writer.writeAttribute("contrast", LongFormatter.formatText(TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven(this.contrast * 1000.0f)), 14)));
			}
		}
		writer.writeEndElement();
	}
	
	public final float getBrightness()
	{
		return this.brightness;
	}
	
	public final void setBrightness(float value)
	{
		this.brightness = value;
	}
	
	public final float getContrast()
	{
		return this.contrast;
	}
	
	public final void setContrast(float value)
	{
		this.contrast = value;
	}
}
