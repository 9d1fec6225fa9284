/*
 * Reads an element with an optional text:fixed flag and collects its character content into one
 * string, dropping any child elements. The flag is a byte in which -1 means absent, so write can
 * omit it. The text is written back only when some was read or set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class TextFixedElement4 extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	/**
	 * Holds -1 when no attribute was seen, otherwise the value parseBoolean returned; write turns
	 * 1 into true and any other value into false.
	 */
	private byte fixed;
	private String text;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"text:fixed");
	
	public TextFixedElement4(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		initFixed();
		readAttributes(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler(){ 
		@Override
		public boolean handleAttribute(String attrName, String value)
		{
			switch (attributeNames.indexOf(attrName))
			{
				case 0:
					fixed = com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.parseBoolean(value);
					return true;
			}
			return false;
		}});
		// A self-closing element has no content, so the loop is skipped and text stays null.
		if (reader.isEmptyElement())
		{
			return;
		}
		
		String name = reader.getLocalName();
		boolean skip = false;
		// Read until the matching end element; after a skipped child the reader already sits on the next node
		while (((skip && !reader.getEOF())
				|| reader.read())
				&& (reader.getNodeType() != 15
				|| !com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.areEqual(reader.getLocalName(), name)))
		{
			skip = false;
			if (reader.getNodeType() == 1)
			{
				// The switch has only a default branch, so every child element is skipped whatever
				// its name, and its text is never collected. Setting skip stops the next iteration
				// from reading past the node that skip already moved to.
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					default:
						reader.skip();
						skip = true;
						continue;
				}
			}
			if (reader.getNodeType() == 3
				|| reader.getNodeType() == 13
				|| reader.getNodeType() == 14)
			{
				// Nodes of types 3, 13 and 14 are appended in order, so text split around a
				// skipped child ends up as one string.
				text = com.belvovio.signature.internal.c.a.s.ms.System.StringHelper.concat(text, reader.getValue());
			}
		}
	}
	
	public TextFixedElement4()
	{
		initFixed();
	}
	
	private void initFixed()
	{
		fixed = -1;
	}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		if (fixed != -1)
		{
			writer.writeAttributeString("text:fixed", (fixed == 1)? "true": "false");
		}
		if (text != null)
		{
			writer.writeString(text);
		}
		writer.writeEndElement();
	}
}
