/*
 * Reads an element's lang and val attributes into strings and writes them out again. An absent
 * lang stays the empty string set by setDefaults and is then left off on output. val is written on
 * every call, whatever it holds.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class LocaleValue extends XmlElementBase
{
	private String lang;
	private String val;

	private static final KeywordTable attributeNames = new KeywordTable(
		"lang",
		"val");

	public LocaleValue(XmlReader reader)
	{
		setDefaults();
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				// Index 0 is lang and 1 is val, in attributeNames order, and an unlisted name is
				// left unhandled by returning false.
				switch (attributeNames.indexOf(name))
				{
					case 0:
						lang = value;
						return true;
					case 1:
						val = value;
						return true;
				}

				return false;
			}
		});

		readChildren(reader);
	}

	public LocaleValue()
	{
		setDefaults();
	}

	private void setDefaults()
	{
		lang = "";
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		if (!"".equals(lang))
		{
			writer.writeAttribute("lang", lang);
		}
		writer.writeAttribute("val", val);
		writer.writeEndElement();
	}
}
