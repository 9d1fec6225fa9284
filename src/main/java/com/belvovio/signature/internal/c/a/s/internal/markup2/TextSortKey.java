/*
 * Reads and writes a sort key made of a bibliography field, stored as the index
 * BibliographyAttributes returns, and an ascending flag that defaults to true.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextSortKey extends ElementBase
{
	private int key;
	private boolean sortAscending;
	
	public TextSortKey(XmlReader reader)
	{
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
							key = BibliographyAttributes.getAttributeIndex(value);
							return true;
						case 1:
							sortAscending = LongFormatter.parseBoolean(value);
							return true;
						default:
							return false;
					}
				}
			}
		);
		
		readContent(reader);
	}
	
	public TextSortKey()
	{
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		// Defaults are set before attributes are read, so absent attributes keep them.
		key = 0;
		sortAscending = true;
	}
	
	private static final KeywordTable names =
		new KeywordTable("text:key", "text:sort-ascending");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		// The key is always written, converted back to its name; with no text:key in the input it
		// stays at index 0.
		writer.writeAttributeString("text:key", BibliographyAttributes.getAttributeName(key));
		// The flag is written only when false, so sort-ascending="true" is dropped and the value
		// written is always false.
		if (!sortAscending)
			writer.writeAttributeString("text:sort-ascending", sortAscending ? "true" : "false");
		writer.writeEndElement();
	}
}
