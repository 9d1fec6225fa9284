/*
 * Reads a chart data range element's three attributes into two address strings and an orientation
 * code, ignoring any child content, and writes them back under a caller-given prefix and name.
 * Orientation text goes through PlaceholderTypes on both read and write, so the stored value is
 * that class's integer code rather than the text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartDataRange extends ElementBase
{
	private String labelCellRangeAddress;
	private String dataCellRangeAddress;
	private int orientation;
	
	/**
	 * Positions in this table are the case labels the attribute handler switches on, so reordering
	 * it changes which field each attribute fills.
	 */
	private static final KeywordTable keys = new KeywordTable(
		"table:label-cell-range-address",
		"table:data-cell-range-address",
		"table:orientation");
	
	public ChartDataRange(final XmlReader reader)
	{
		resetOrientation();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						labelCellRangeAddress = value;
						return true;
					case 1:
						dataCellRangeAddress = value;
						return true;
					case 2:
						orientation = PlaceholderTypes.parse(value);
						return true;
					}
					return false;	
				}});
		// Any child content is passed over; only the attributes are kept.
		skipContent(reader);
	}
	
	public ChartDataRange()
	{
		resetOrientation();
	}
	private void resetOrientation()
	{
		orientation = 0;
	}
	
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		// All three attributes are written every time, even if a value was never read.
		writer.writeStartElement(prefix, name, null);
		writer.writeAttribute("table:label-cell-range-address", labelCellRangeAddress);
		writer.writeAttribute("table:data-cell-range-address", dataCellRangeAddress);
		writer.writeAttribute("table:orientation", PlaceholderTypes.format(orientation));
		writer.writeEndElement();
	}
}
