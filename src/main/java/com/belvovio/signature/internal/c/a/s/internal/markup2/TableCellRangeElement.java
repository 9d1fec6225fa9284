/*
 * Holds four optional string attributes and one optional "p" text child. It reads them from an
 * element and writes back only the parts that are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableCellRangeElement extends ElementBase
{
	private String cellRange;
	private String svgX;
	private String svgY;
	private String styleName;
	private OdfTextContainer paragraph;

	/**
	 * Indices 0 to 3 are attributes and index 4 is the "p" child. Each handler switches only on
	 * its own range.
	 */
	private static final KeywordTable cellKeys = new KeywordTable("table:cell-range", "svg:x", "svg:y", "chart:style-name", "p");

	public TableCellRangeElement(final XmlReader reader)
	{
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				switch (cellKeys.indexOf(attrName))
				{

					case 0:
						cellRange = attrValue;
						return true;
					case 1:
						svgX = attrValue;
						return true;
					case 2:
						svgY = attrValue;
						return true;
					case 3:
						styleName = attrValue;
						return true;
					default:
						return false;

				}
			}
		});
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// A second "p" child replaces the first, so only one paragraph is kept.
				switch (cellKeys.indexOf(reader.getLocalName()))
				{

					case 4:
						paragraph = new OdfTextContainer(reader);
						return true;
					default:
						return false;

				}
			}
		});
	}

	/**
	 * Leaves every field null, so writeTo writes an empty element until fields are assigned.
	 */
	public TableCellRangeElement()
	{
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// Each attribute is written only when it is non-null, and the paragraph goes last with the
		// "text" prefix.
		if (this.cellRange != null)
			writer.writeAttribute("table:cell-range", this.cellRange);
		if (this.svgX != null)
			writer.writeAttribute("svg:x", this.svgX);
		if (this.svgY != null)
			writer.writeAttribute("svg:y", this.svgY);
		if (this.styleName != null)
			writer.writeAttribute("chart:style-name", this.styleName);
		if (this.paragraph != null)
			this.paragraph.writeTo("text", writer, "p");
		writer.writeEndElement();
	}

}
