/*
 * Reads and writes an element with an optional text:fixed attribute and mixed text content. The
 * reading constructor parses the attribute, then walks nodes up to the matching end element,
 * joining text and whitespace nodes and skipping any child elements. writeElements writes the
 * attribute as "true" or "false", followed by the gathered text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.vendor.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Fixed text class
 *
 */
public class FixedTextProperty extends ElementBase
{
	private byte textFixed;
	private String text;
	
	public FixedTextProperty(XmlReader reader)
	{
		initDefaults();
		
		readAttributes(reader, new AttributeHandler() { @Override public boolean handle(String name, String value)
		{
			switch (attributeNames.indexOf(name))
			{
				case 0:
					textFixed = parseByte(value);
					return true;
				default:
					return false;
			}
		}});
		
		// An empty element has no content or end tag to walk, so reading stops here and text stays
		// null.
		if (reader.isEmptyElement())
			return;
		
		// Handle mixed content
		// Node types: 1 element, 3 text, 13 whitespace, 14 significant whitespace, 15 end element
		String elementName = reader.getName();
		// reader.skip() already moves past the child subtree onto the next node. The flag makes
		// the loop handle that node instead of calling read again, which would pass over it.
		boolean skipNext = false;
		while (skipNext || reader.read())
		{
			skipNext = false;
			
			// Reading stops at the end element whose name matches the opening element.
			if (reader.getNodeType() == 15 &&
				StringHelper.equals(reader.getName(), elementName))
				break;
			
			if (reader.getNodeType() == 1)
			{
				// No child names are recognized, so every child element falls to default and is
				// skipped with its subtree.
				switch (attributeNames.indexOf(reader.getName()))
				{
					default:
						reader.skip();
						skipNext = true;
						break;
				}
			}
			else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 ||
				reader.getNodeType() == 14)
			{
				// Text, whitespace and significant whitespace pieces are joined in document order,
				// so spacing between them is kept.
				text = StringHelper.concat(text, reader.getValue());
			}
		}
	}
	
	public FixedTextProperty()
	{
		initDefaults();
	}
	
	private static final KeywordTable attributeNames = new KeywordTable(
		"text:fixed");
	
	private void initDefaults()
	{
		// -1 marks the attribute as absent, so writeElements leaves it out.
		textFixed = -1;
	}
	
	@Override
	public void writeElements(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// Any stored value other than 1 is written as "false".
		if (this.textFixed != -1)
			writer.writeAttribute("text:fixed", this.textFixed == 1 ? "true" : "false");
		
		if (this.text != null)
			writer.writeString(this.text);
		
		writer.writeEndElement();
	}
}
