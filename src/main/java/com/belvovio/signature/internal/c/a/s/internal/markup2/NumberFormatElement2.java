/*
 * Holds a number format's style:num-format and style:num-letter-sync attributes plus the text
 * inside the element. Parsing reads the attributes, then collects text while skipping every child
 * element; writeTo writes the attributes that are set and then the escaped text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NumberFormatElement2 extends XmlElementBase
{
	private String numFormat;
	/**
	 * Three states: -1 means the attribute was absent, 1 is written as "true" and any other value
	 * as "false".
	 */
	private byte letterSync;
	private String content;

	private static final KeywordTable attributeNames = new KeywordTable("style:num-format", "style:num-letter-sync");

	public NumberFormatElement2(final XmlReader reader)
	{
		this.initDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						NumberFormatElement2.this.numFormat = value;
						return true;
					case 1:
						NumberFormatElement2.this.letterSync = XmlElementBase.parseBoolean(value);
						return true;
				}
				return false;
			}
		});
		// A self-closing element has no text, so the loop is not entered.
		if (reader.isEmpty())
			return;
		String startName = reader.getName();

		// Skip child elements and collect text until the closing tag.
		boolean skipped = false;
		// After skipElement the reader already stands on the next node, so the skipped flag
		// short-circuits advance() for one pass and that node is not lost. The loop ends at a node
		// of type 15 whose name matches the start element.
		while ((skipped || reader.advance())
			&& (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName)))
		{
			skipped = false;
			switch (reader.getNodeType())
			{
				case 1:
					// This switch has only a default branch, so every child element is skipped
					// whatever its name.
					switch (attributeNames.indexOf(reader.getName()))
					{
						default:
							reader.skipElement();
							skipped = true;
							continue;
					}
				// Text from node types 3, 13 and 14 is appended to content in document order.
				case 3:
				case 13:
				case 14:
					this.content = StringHelper.concat(this.content, reader.getValue());
					break;
			}
		}
	}

	public NumberFormatElement2()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		this.letterSync = -1;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		if (this.numFormat != null)
			writer.writeAttribute("style:num-format", this.numFormat);
		if (this.letterSync != -1)
			writer.writeAttribute("style:num-letter-sync", this.letterSync == 1 ? "true" : "false");
		if (this.content != null)
			writer.writeRaw(escapeText(this.content));
		writer.writeEndElement();
	}

	private static String escapeText(String text)
	{
		// Ampersands are replaced first so the entities added for < and > are not escaped a second
		// time: "a<b&c" becomes "a&lt;b&amp;c".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
