/*
 * Reads an element with a text:condition attribute, an optional text:is-hidden flag and text
 * content, and writes it back in the same shape. Child elements are skipped, and only character
 * data directly inside the element is collected, joined in document order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class HiddenParagraphElement extends ElementBase
{
	private String condition;
	/**
	 * Tri-state byte: -1 when the attribute is absent and 1 for true. writeTo emits "false" for
	 * any other value.
	 */
	private byte isHidden;
	private String text;
	private final static com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("text:condition", "text:is-hidden");

	public HiddenParagraphElement(final XmlReader reader)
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
						condition = value;
						return true;
					case 1:
						isHidden = parseBoolean(value);
						return true;
				}
				return false;
			}
		});

		if (reader.isEmptyElement())
		{
			return;
		}

		// The loop ends at a node of type 15 whose local name equals this element's name, or at
		// end of input.
		String startName = reader.getLocalName();
		boolean shouldReadNext = false;
		// After a skip the reader already stands on the next node, so no further read is done unless at end of input
		while ((shouldReadNext && !reader.isEof() || reader.read()) && (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName)))
		{
			shouldReadNext = false;
			if (reader.getNodeType() == 1)
			{
				// The switch has only a default case, so every child element is skipped along with
				// its subtree, and its text is not collected.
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
				// Values of node types 3, 13 and 14 are appended, so text that is split around
				// skipped children is joined into one string.
				text = StringHelper.concat(text, reader.getValue());
			}
		}
	}

	public HiddenParagraphElement()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		isHidden = -1;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);

		writer.writeAttribute("text:condition", condition);

		if (isHidden != (byte)-1)
		{
			writer.writeAttribute("text:is-hidden", isHidden == (byte)1 ? "true" : "false");
		}

		if (text != null)
		{
			writer.writeText(text);
		}

		writer.writeEndElement();
	}
}
