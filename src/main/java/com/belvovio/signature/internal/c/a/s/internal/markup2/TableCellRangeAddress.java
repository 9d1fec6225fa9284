/*
 * Stores the optional "table:cell-range-address" attribute of an element as a raw string, without
 * parsing the range, and lets readContent take whatever the element contains. When writing, it
 * emits an empty element that carries the attribute when it was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableCellRangeAddress extends ElementBase
{
	private String cellRangeAddress;
	
	private final static KeywordTable attributeNames = new KeywordTable("table:cell-range-address");
	
	public TableCellRangeAddress(XmlReader reader)
	{
		readAttributes(reader, new ElementBase.AttributeHandler() 
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch(attributeNames.indexOf(name))
				{	
					case 0:
					{
						cellRangeAddress = value;
						return true;
					}	
					default:
					{
						return false;
					}	
				}
			}
		});
		this.readContent(reader);
	}
	
	public TableCellRangeAddress() {}
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String name) 
	{
		writer.writeStartElement(prefix, name, null);
		// Null means the attribute was absent or the no-arg constructor was used, so it is left
		// off.
		if (this.cellRangeAddress != null)
		{
			writer.writeAttributeString("table:cell-range-address", this.cellRangeAddress);
		}
		writer.writeEndElement();
	}
}
