/*
 * Models a text-wrap element with a wrap mode, left and right distances and a wrap polygon child,
 * read from XML and written back. The distances start at a "not given" marker and are written only
 * when set, while the mode and the polygon are written every time.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TextWrap extends ElementBase
{
	private int wrapTextMode;
	private long distL;
	private long distR;
	private GeometryPath wrapPolygon;
	
	private final static KeywordTable attributeNames = new KeywordTable(
	    "wrapText", "distL", "distR", "wrapPolygon");
	
	public TextWrap(XmlReader reader) 
	{
	    this.initFields();
		this.readAttributes(reader,new AttributeHandler() 
		{
			@Override
			public boolean handleAttribute(String name, String value) 
			{
				switch(attributeNames.indexOf(name))
				{
					case 0:
					{
						// AlignmentEnum2 turns the text into the int mode here and back into text
						// in writeElement. The mode stays 0 when the attribute is missing.
						wrapTextMode = AlignmentEnum2.parse(value);
						return true;
					}
					case 1:
					{
						distL = parseLong(value);
						return true;
					}
					case 2:
					{
						distR = parseLong(value);
						return true;
					}
					default:
					{
						return false;
					}
				}
			}
		});
		this.readChildren(reader, new ChildHandler() 
		{
			@Override
			public boolean handleChild(XmlReader childReader) 
			{
				switch(attributeNames.indexOf(reader.getLocalName()))
				{
					case 3:
					{
						// Only index 3 is a child name; the other indexes are attribute names.
						wrapPolygon = new GeometryPath(reader);
						return true;
					}
					default:
					{
						return false;
					}
				}
			}
		});
	}
	
	public TextWrap()
	{
	    this.initFields();
		this.wrapPolygon = new GeometryPath();
	}
	
	private void initFields()
	{
	    this.wrapTextMode = 0;
        // 4294967295 (0xFFFFFFFF) marks a distance as not given, and writeElement compares only
        // the low 32 bits against it.
        this.distL = 4294967295L;
        this.distR = 4294967295L;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String name) 
	{
		writer.writeStartElement(prefix, name, null);
		writer.writeAttributeString("wrapText", AlignmentEnum2.format(this.wrapTextMode));
		if ((this.distL & 0xFFFFFFFFL) != 4294967295L)
		{
		    writer.writeAttributeString("distL", LongFormatter.format(this.distL));
		}
		if ((this.distR & 0xFFFFFFFFL) != 4294967295L)
		{
		    writer.writeAttributeString("distR", LongFormatter.format(this.distR));
		}
		// The polygon is written with no null check under the "wp" prefix, so it must be set. The
		// no-arg constructor supplies an empty GeometryPath, while the reader constructor sets it
		// only from a wrapPolygon child.
		this.wrapPolygon.writeElement("wp", writer, "wrapPolygon");
		writer.writeEndElement();
	}
}
