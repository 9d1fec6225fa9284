/*
 * Reads an element with an optional text:fixed flag and its direct text content, skipping any
 * child elements, and writes the flag and the text back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class SenderPhonePrivateElement extends ElementBase
{
	/**
	 * -1 means the attribute was absent. writeTo writes "true" only for 1 and "false" for any
	 * other set value.
	 */
	private byte fixedState;
	private String text;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("text:fixed");

	public SenderPhonePrivateElement(final XmlReader reader)
	{
		initDefaults();

		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (ATTRIBUTE_NAMES.indexOf(name))
				{
					case 0:
						fixedState = parseBoolean(value);
						return true;
				}
				return false;
			}
		});

		// Returns before the content loop because an empty element has no nodes of its own to
		// read.
		if (reader.isEmptyElement())
		{
			return;
		}

		// startName is compared against type-15 nodes, so the loop ends at the node named like
		// this element or at end of input.
		String startName = reader.getLocalName();
		boolean shouldReadNext = false;
		// After a skip the reader already stands on the next node, so no further read is done unless at end of input
		while ((shouldReadNext && !reader.isEof() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName)))
		{
			shouldReadNext = false;
			if (reader.getNodeType() == 1)
			{
				// Every child element falls to the default case and is skipped whole, so its text
				// never reaches the text field.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName()))
				{
					default:
						reader.skip();
						shouldReadNext = true;
						continue;
				}
			}

			if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
			{
				text = StringHelper.concat(text, reader.getValue());
			}
		}
	}

	public SenderPhonePrivateElement()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		fixedState = -1;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		if (fixedState != (byte)-1)
		{
			writer.writeAttribute("text:fixed", fixedState == (byte)1 ? "true" : "false");
		}

		if (text != null)
		{
			writer.writeText(text);
		}

		writer.writeEndElement();
	}
}
