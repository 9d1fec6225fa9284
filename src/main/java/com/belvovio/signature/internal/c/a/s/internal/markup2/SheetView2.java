/*
 * Holds four view attributes: the pane, the active cell, its index and a reference list. The
 * defaults are the top-left pane, index 0 and "A1". writeTo writes each attribute only when it
 * differs from its default, and writes activeCell only when one was read or set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SheetView2 extends XmlElementBase
{
	private int pane;
	private String activeCell;
	private long activeCellId;
	private String sqref;
	public static final int topLeftPane = CornerPositionValues.parse("topLeft");

	private static final KeywordTable attributeNames = new KeywordTable(
		"pane",
		"activeCell",
		"activeCellId",
		"sqref");

	public SheetView2(XmlReader reader)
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
						pane = CornerPositionValues.parse(value);
						return true;
					case 1:
						activeCell = value;
						return true;
					case 2:
						// The parsed value is stored in a long field.
						activeCellId = parseUnsignedLong(value);
						return true;
					case 3:
						sqref = value;
						return true;
				}

				return false;
			}
		});

		readChildren(reader);
	}

	public SheetView2()
	{
		setDefaults();
	}

	private void setDefaults()
	{
		pane = topLeftPane;
		activeCellId = 0;
		sqref = "A1";
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (pane != topLeftPane)
		{
			writer.writeAttribute("pane", CornerPositionValues.format(pane));
		}
		if (activeCell != null)
		{
			writer.writeAttribute("activeCell", activeCell);
		}
		// Only the low 32 bits are tested: the default 0 is omitted, and any value whose low word
		// is non-zero is written through formatUnsigned.
		if ((activeCellId & 0xFFFFFFFFL) != 0)
		{
			writer.writeAttribute("activeCellId", LongFormatter.formatUnsigned(activeCellId));
		}
		// An sqref equal to "A1" is omitted even when the input spelled it out.
		if (!"A1".equals(sqref))
		{
			writer.writeAttribute("sqref", sqref);
		}
		writer.writeEndElement();
	}
}
