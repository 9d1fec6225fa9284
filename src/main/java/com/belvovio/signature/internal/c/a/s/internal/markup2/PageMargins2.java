/*
 * Models six page margins (left, right, top, bottom, header, footer) read from and written to
 * attributes of one element. Each value starts as NaN and is replaced by the inherited parseDouble
 * result when its attribute is present. writeTo writes all six without comparing any of them to a
 * default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class PageMargins2 extends XmlElementBase
{
	private double left;
	private double right;
	private double top;
	private double bottom;
	private double header;
	private double footer;

	/**
	 * The position of each name is its case number in the handler below, so left is 0 and footer
	 * is 5.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"left",
		"right",
		"top",
		"bottom",
		"header",
		"footer");

	public PageMargins2(XmlReader reader)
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
						left = parseDouble(value);
						return true;
					case 1:
						right = parseDouble(value);
						return true;
					case 2:
						top = parseDouble(value);
						return true;
					case 3:
						bottom = parseDouble(value);
						return true;
					case 4:
						header = parseDouble(value);
						return true;
					case 5:
						footer = parseDouble(value);
						return true;
				}

				return false;
			}
		});

		readChildren(reader);
	}

	public PageMargins2()
	{
		setDefaults();
	}

	private void setDefaults()
	{
		// A margin whose attribute is missing keeps NaN, and writeTo passes that NaN straight to
		// LongFormatter.format.
		left = Double.NaN;
		right = Double.NaN;
		top = Double.NaN;
		bottom = Double.NaN;
		header = Double.NaN;
		footer = Double.NaN;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// These are written in this fixed order on every call, with no comparison against a
		// default as the other elements here make.
		writer.writeAttribute("left", LongFormatter.format(left));
		writer.writeAttribute("right", LongFormatter.format(right));
		writer.writeAttribute("top", LongFormatter.format(top));
		writer.writeAttribute("bottom", LongFormatter.format(bottom));
		writer.writeAttribute("header", LongFormatter.format(header));
		writer.writeAttribute("footer", LongFormatter.format(footer));
		writer.writeEndElement();
	}
}
