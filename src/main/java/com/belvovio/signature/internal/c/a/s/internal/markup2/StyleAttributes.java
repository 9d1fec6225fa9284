/*
 * Carries up to four style name attributes from one element: table style, table paragraph style,
 * text style and text paragraph style. Reading keeps each recognized attribute as its raw string
 * and hands the element's content to readContent, which keeps nothing from it. Writing emits each
 * attribute that is non-null. Only the table and text style names have getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StyleAttributes extends ElementBase
{
	private String tableStyleName;
	private String tableParagraphStyleName;
	private String textStyleName;
	private String textParagraphStyleName;
	
	public StyleAttributes(XmlReader reader)
	{
		// An attribute the table does not know makes the handler return false. A repeated known
		// attribute overwrites the earlier value.
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					tableStyleName = value;
					return true;
				case 1:
					tableParagraphStyleName = value;
					return true;
				case 2:
					textStyleName = value;
					return true;
				case 3:
					textParagraphStyleName = value;
					return true;
				default:
					return false;
			}
		}});
		
		readContent(reader);
	}
	
	/**
	 * All four names stay null, so writing this instance gives a bare element.
	 */
	public StyleAttributes()
	{
	}
	
	/**
	 * The names carry their prefixes, so lookup uses the qualified attribute name. Positions 0 to
	 * 3 match the switch cases.
	 */
	private static final KeywordTable attributeNames = new KeywordTable(
		"table:style-name", "table:paragraph-style-name", "text:style-name", "text:paragraph-style-name");
	
	/**
	 * Only attributes that were read are written.
	 */
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		if (this.tableStyleName != null)
			writer.writeAttribute("table:style-name", this.tableStyleName);
		if (this.tableParagraphStyleName != null)
			writer.writeAttribute("table:paragraph-style-name", this.tableParagraphStyleName);
		if (this.textStyleName != null)
			writer.writeAttribute("text:style-name", this.textStyleName);
		if (this.textParagraphStyleName != null)
			writer.writeAttribute("text:paragraph-style-name", this.textParagraphStyleName);
		
		writer.writeEndElement();
	}
	
	//- Properties ----------------------------------------------------------
	
	public final String getTableStyleName() { return this.tableStyleName; }
	/**
	 * Returns null when the element had no text:style-name attribute.
	 */
	public final String getTextStyleName() { return this.textStyleName; }
}
