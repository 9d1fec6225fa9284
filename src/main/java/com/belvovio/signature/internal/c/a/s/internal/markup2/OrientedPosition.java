/*
 * Holds an orientation code and a position for one element, converting the position between the
 * EMU integers found in the markup and the points held in memory. The defaults are the "vert"
 * orientation and a zero position. writeTo skips either attribute while it still equals its
 * default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OrientedPosition extends XmlElementBase
{
	private byte orient;
	private double pos;
	public static final byte defaultOrient = OrientationCodes.parse("vert");

	private static final KeywordTable attributeNames = new KeywordTable(
		"orient",
		"pos");

	public OrientedPosition(XmlReader reader)
	{
		setDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						orient = OrientationCodes.parse(value);
						return true;
					case 1:
						// EMU to points
						pos = LongFormatter.parseDouble(value) / 12700.0;
						return true;
				}

				return false;
			}
		});

		readChildren(reader);
	}

	public OrientedPosition()
	{
		setDefaults();
	}

	private void setDefaults()
	{
		orient = defaultOrient;
		pos = 0;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (orient != defaultOrient)
		{
			writer.writeAttribute("orient", OrientationCodes.format(orient));
		}
		if (pos != 0)
		{
			// Reverses the read, so 2.0 points times 12700 gives 25400. roundToEven turns a
			// fractional product such as 12700.5 into 12700 before it is formatted.
			writer.writeAttribute("pos", LongFormatter.format(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(pos * 12700.0)), 14)));
		}
		writer.writeEndElement();
	}
}
