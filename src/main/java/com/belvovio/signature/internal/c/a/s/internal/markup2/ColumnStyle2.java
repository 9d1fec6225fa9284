/*
 * Reads and writes a column style element with four attributes. length, lines and distance start
 * from defaults and are written only when they differ from them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColumnStyle2 extends ElementBase
{
	private String length;
	private long lines;
	private String distance;
	private String styleName;
	
	public ColumnStyle2(XmlReader reader)
	{
		// Defaults are set before attributes are read, so any attribute absent from the input
		// keeps its default.
		resetDefaults();
		readAttributes(reader,
			new AttributeHandler()
			{
				@Override
				public boolean handle(String prefix, String value)
				{
					switch (names.indexOf(prefix))
					{
						case 0:
							length = value;
							return true;
						case 1:
							lines = ElementBase.parseLong(value);
							return true;
						case 2:
							distance = value;
							return true;
						case 3:
							styleName = value;
							return true;
						default:
							return false;
					}
				}
			}
		);
		
		readContent(reader);
	}
	
	public ColumnStyle2()
	{
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		length = "1";
		lines = 1L;
		distance = "0cm";
	}
	
	private static final KeywordTable names =
		new KeywordTable("style:length", "style:lines", "style:distance", "style:style-name");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (!"1".equals(length))
			writer.writeAttributeString("style:length", length);
		// Only the low 32 bits of lines are compared with 1, so lines = 1 is omitted while lines =
		// 3 is written as "3".
		if ((lines & 0xFFFFFFFFL) != 1L)
			writer.writeAttributeString("style:lines", LongFormatter.format(lines));
		if (!"0cm".equals(distance))
			writer.writeAttributeString("style:distance", distance);
		// styleName has no default and is written only when an attribute supplied it.
		if (styleName != null)
			writer.writeAttributeString("style:style-name", styleName);
		writer.writeEndElement();
	}
}
