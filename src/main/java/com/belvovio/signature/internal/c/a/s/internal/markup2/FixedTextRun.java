/*
 * Reads a text element whose content may be spread over several text nodes, plus an optional
 * text:fixed flag, and writes it back. The constructor parses the flag, then walks the nodes up to
 * the matching end tag, appending text and skipping child elements. writeContent emits the flag
 * only when it was set, and the text only when some was read.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * A text element with an optional text:fixed attribute.
 */
public class FixedTextRun extends XmlElementBase
{
	/**
	 * -1 means the attribute was absent; writeContent prints 1 as true and any other set value as
	 * false.
	 */
	private byte fixed;
	private String text;
	
	private static final KeywordTable fixedTextKey = new KeywordTable("text:fixed");

	public FixedTextRun(XmlReader reader)
	{
		resetFields();
		readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (fixedTextKey.indexOf(name))
				{
					case 0: /* text:fixed */
						fixed = XmlElementBase.parseByte(value);
						return true;
					default:
						return false;
				}
			}
		});

		// An empty element has no content to walk, so text stays null.
		if (reader.isEmptyElement())
			return;
		
		{
			String endName = reader.getLocalName();
			boolean skip = false;
			// after a skip the reader already stands on the next node
			while (skip || reader.hasNext())
			{
				skip = false;
				// The loop ends at the end node whose local name matches the element where reading
				// began.
				if (reader.getNodeType() == 15 && StringHelper.isEqual(reader.getLocalName(), endName))
					break;
				if (reader.getNodeType() == 1)
				{
					switch (fixedTextKey.indexOf(reader.getLocalName()))
					{
						default:
							{
								reader.skip(); skip = true;
								continue;
							}
					}			
				}
				else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
				{
					// Successive text nodes are joined with nothing between them, including text
					// on either side of a skipped child.
					this.text = StringHelper.concat(this.text, reader.getValue());
					continue;
				}
			}
		}
	}
	
	public FixedTextRun()
	{
		resetFields();
	}

	private void resetFields()
	{
		fixed = -1;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String ln)
	{
		writer.writeStartElement(prefix, ln, null);
		if (fixed != -1)
			writer.writeAttributeString("text:fixed", fixed == 1 ? "true" : "false");
		if (text != null)
			writer.writeString(text);
		writer.writeEndElement();
	}
}
