/*
 * Stores three integer positions from "table:position", "table:start-position" and
 * "table:end-position", each defaulting to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TablePositionElement extends ElementBase
{
	private int tablePosition;
	private int tableStartPosition;
	private int tableEndPosition;

	private static final KeywordTable positionKeys = new KeywordTable("table:position", "table:start-position", "table:end-position");

	public TablePositionElement(XmlReader reader)
	{
		this.initPositions();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				// Values are parsed with LongFormatter.parseInt. An attribute that is absent
				// leaves its field at 0.
				switch (positionKeys.indexOf(attrName))
				{

					case 0:
						tablePosition = LongFormatter.parseInt(attrValue);
						return true;
					case 1:
						tableStartPosition = LongFormatter.parseInt(attrValue);
						return true;
					case 2:
						tableEndPosition = LongFormatter.parseInt(attrValue);
						return true;
					default:
						return false;

				}
			}
		});
		this.readRemaining(reader);
	}

	public TablePositionElement()
	{
		this.initPositions();
	}

	private void initPositions()
	{
		this.tablePosition = 0;
		this.tableStartPosition = 0;
		this.tableEndPosition = 0;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// Zero also means "not set": each attribute is written only when its value is non-zero. A
		// value of "0" that was read is therefore dropped on write, and all zeros give an element
		// with no attributes. For example, start 3 and end 0 writes only table:start-position="3".
		if (this.tablePosition != 0)
			writer.writeAttribute("table:position", LongFormatter.format(this.tablePosition));
		if (this.tableStartPosition != 0)
			writer.writeAttribute("table:start-position", LongFormatter.format(this.tableStartPosition));
		if (this.tableEndPosition != 0)
			writer.writeAttribute("table:end-position", LongFormatter.format(this.tableEndPosition));
		writer.writeEndElement();
	}
}
