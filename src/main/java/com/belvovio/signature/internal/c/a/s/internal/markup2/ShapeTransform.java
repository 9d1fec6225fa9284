/*
 * Holds a transform's offsets, scale factors, flip and alignment, read from the tx, ty, sx, sy,
 * flip and algn attributes, while child content is skipped. Offsets are kept in points (EMUs
 * divided by 12700) and scales in percent. A scale is accepted either as a "%"-suffixed percentage
 * or as thousandths of a percent. Every field starts at NaN or -1 to mean unset, and writeElement
 * writes only the fields that are set, choosing the scale notation from the writer's
 * usePercentFormat flag.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ShapeTransform extends XmlElementBase
{
	public ShapeTransform(final XmlReader reader)
	{
		this.initDefaults();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
					{
						// offsets are stored in EMUs, 12700 per point
						offsetX = LongFormatter.parseLong(value) / 12700.0d;
						return true;
					}
					case 1:
					{
						offsetY = LongFormatter.parseLong(value) / 12700.0d;
						return true;
					}
					case 2:
					{
						// A trailing "%" means the number is already a percentage, so "50%" gives
						// 50.0; otherwise the value is in thousandths, so "50000" also gives 50.0.
						// An empty value makes charAt throw, so the attribute needs at least one
						// character.
						scaleX = value.charAt(value.length() - 1) == '%' ?
							(float) LongFormatter.parseLong(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter
							.parseInt(value) / 1000.0f;
						return true;
					}
					case 3:
					{
						scaleY = value.charAt(value.length() - 1) == '%' ?
							(float) LongFormatter.parseLong(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter
							.parseInt(value) / 1000.0f;
						return true;
					}
					case 4:
					{
						flip = DirectionType.parse(value);
						return true;
					}
					case 5:
					{
						align = AnchorCodes.parseAnchor(value);
						return true;
					}
					default:
						return false;
				}
			}
		});
		// The element's children are not modelled; skipElement moves the reader past them.
		skipElement(reader);
	}

	public ShapeTransform()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		this.offsetX = Double.NaN;
		this.offsetY = Double.NaN;
		this.scaleX = Float.NaN;
		this.scaleY = Float.NaN;
		// -1 is the unset marker for flip and align, and writeElement checks for it before writing
		// either attribute.
		this.flip = -1;
		this.align = -1;
	}

	private double offsetX;

	private double offsetY;

	private float scaleX;

	private float scaleY;

	private int flip;

	private byte align;

	private static final KeywordTable attributeNames = new KeywordTable("tx", "ty", "sx", "sy", "flip",
			"algn");

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (!DoubleUtils.isNaN(offsetX))
		{
			// Points go back to EMUs with half-to-even rounding, so an offset of 2.0 points writes
			// tx="25400".
			writer.writeAttribute("tx", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(offsetX
					* 12700.0), 14)));
		}
		if (!DoubleUtils.isNaN(offsetY))
		{
			writer.writeAttribute("ty", LongFormatter.format(TypeHelper.castToLong(MathUtil.roundToEven(offsetY
					* 12700.0), 14)));
		}
		if (!SingleUtils.isNaN(scaleX))
		{
			// In percent mode the stored percentage is written with a "%" suffix; otherwise it is
			// scaled to thousandths, so a scale of 50.0 writes 50000.
			if (writer.usePercentFormat)
			{
				writer.writeAttribute("sx", StringHelper.concat(new String[]{ LongFormatter.format(scaleX), "%" }));
			}
			else
			{
				writer.writeAttribute("sx", LongFormatter.format(TypeHelper.castToInt(MathUtil.roundToEven(scaleX
						* 1000.0f), 14)));
			}
		}
		if (!SingleUtils.isNaN(scaleY))
		{
			if (writer.usePercentFormat)
			{
				writer.writeAttribute("sy", StringHelper.concat(new String[]{ LongFormatter.format(scaleY), "%" }));
			}
			else
			{
				writer.writeAttribute("sy", LongFormatter.format(TypeHelper.castToInt(MathUtil.roundToEven(scaleY
						* 1000.0f), 14)));
			}
		}
		if (this.flip != -1)
		{
			writer.writeAttribute("flip", DirectionType.format(this.flip));
		}
		// align is a byte, so it is promoted to int before the comparison and the stored byte -1
		// matches the int -1.
		if (this.align != -1)
		{
			writer.writeAttribute("algn", AnchorCodes.formatAnchor(this.align));
		}
		writer.writeEndElement();
	}

	public final double getOffsetX()
	{
		return this.offsetX;
	}

	public final void setOffsetX(double value)
	{
		this.offsetX = value;
	}

	public final double getOffsetY()
	{
		return this.offsetY;
	}

	public final void setOffsetY(double value)
	{
		this.offsetY = value;
	}

	public final float getScaleX()
	{
		return this.scaleX;
	}

	public final void setScaleX(float value)
	{
		this.scaleX = value;
	}

	public final float getScaleY()
	{
		return this.scaleY;
	}

	public final void setScaleY(float value)
	{
		this.scaleY = value;
	}

	public final int getFlip()
	{
		return this.flip;
	}

	public final void setFlip(int value)
	{
		this.flip = value;
	}

	public final byte getAlign()
	{
		return this.align;
	}

	public final void setAlign(byte value)
	{
		this.align = value;
	}
}
