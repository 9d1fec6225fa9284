/*
 * Reads and writes an element that carries one text:display attribute and text content. The reader
 * constructor parses the attribute, then scans the element body up to its matching end tag. During
 * the scan it skips child elements and collects text and whitespace nodes into one string.
 * writeElement emits the attribute when it is nonzero, followed by the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a text:display attribute and text content.
 *
 */
public class TextDisplayElement extends XmlElementBase
{
	/** Value of the text:display attribute. */
	private int display;
	/** Text content of the element. */
	private String text;
	
	public TextDisplayElement(XmlReader reader)
	{
		resetDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler() {
			
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0: display = DocInfoTypeMapper.parseInfoType(value); return true;
					default: return false;
				}
			}
		});
		// An empty element has no body, so text stays null and nothing more is read.
		if (reader.isEmptyElement()) return;

		// Kept so the loop can recognise the end tag that closes this element.
		String nodeName = reader.getLocalName();
		boolean shouldRead = false;
		while (shouldRead || reader.hasNext())
		{
			// 15: end element
			if ((reader.getNodeType() == 15) && StringHelper.isEqual(reader.getLocalName(), nodeName)) break;
			shouldRead = false;
			// 1: element
			if (reader.getNodeType() == 1)
			{
				switch (attributeNames.indexOf(reader.getLocalName()))
				{
					// Child elements are not kept: skip passes over each one, and shouldRead keeps
					// the loop going for the node after it even when hasNext is false.
					default:; reader.skip(); shouldRead = true; continue;
				}
			}
			// 3: text, 13: whitespace, 14: significant whitespace
			if (reader.getNodeType() == 3 || reader.getNodeType() == 13 ||
				reader.getNodeType() == 14)
				text = StringHelper.concat(text, reader.getValue());
		}
	}

	public TextDisplayElement()
	{
		resetDefaults();
	}

	private void resetDefaults()
	{
		display = 0;
	}

	@Override
	public void writeElement(String nameSpace, XmlWriter writer, String nodeName)
	{
		writer.writeStartElement(nameSpace, nodeName, null);
		// Zero means no display value, and the attribute is left out.
		if (this.display != 0)
			writer.writeAttribute("text:display", DocInfoTypeMapper.formatInfoType(this.display));
		// Text is written only when the reader found some; null means the element has no content.
		if (this.text != null)
			writer.writeString(this.text);
		writer.writeEndElement();
	}

    private static final KeywordTable attributeNames = new KeywordTable(new String[] {
        "text:display"});

}
