/*
 * Reads an element with an optional text:fixed flag and plain text content, then writes both back.
 * Child elements inside it are skipped, and text, whitespace and significant-whitespace nodes are
 * joined into one string.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FixedText2 extends ElementBase
{
	/**
	 * Three-state flag: -1 means the attribute was absent, otherwise it holds the byte from
	 * parseBooleanByte, and only 1 writes "true".
	 */
	private byte fixed;
	private String text;
	
	private static final KeywordTable keys = new KeywordTable("text:fixed");
	
	public FixedText2(final XmlReader reader)
	{
		initialize();
		readAttributes(reader,
			new AttributeHandler() { 
				@Override
				public boolean handle(String name, String value) {
					switch (keys.indexOf(name))
					{
					case 0:
						fixed = parseBooleanByte(value);
						return true;
					}
					return false;	
				}});
		// An empty element has no end node, so the loop below would never meet its stop test;
		// returning here keeps it from reading on past the element.
		if (reader.isEmptyElement())
			return;
		final String rootName = reader.getLocalName();
		boolean skipData = false;
		// after a skip the reader already stands on the next node; 15 is the end element node type
		while ((skipData && !reader.isEof() || reader.read())
				&& (reader.getNodeType() != 15 || !StringHelper.equals(reader.getLocalName(), rootName)))
		{
			skipData = false;
			// 1: element
			if (reader.getNodeType() == 1)
			{
				// The switch has only a default, so every child element is skipped whole with its
				// content.
				switch (keys.indexOf(reader.getLocalName()))
				{
				default:
					reader.skip();
					skipData = true;
					continue;
				}
			}
			// 3: text, 13: whitespace, 14: significant whitespace
			if (reader.getNodeType() != 3 && reader.getNodeType() != 13 && reader.getNodeType() != 14)
				continue;
			// Pieces are appended in document order, so a text node "a" followed by "b" gives
			// "ab".
			text = StringHelper.concat(text, reader.getValue());	
		}
	}
	public FixedText2()
	{
		initialize();
	}
	private void initialize()
	{
		fixed = -1;
	}
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		if (fixed != -1)
			writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
		if (text != null)
			writer.writeString(text);
		writer.writeEndElement();
	}
}
