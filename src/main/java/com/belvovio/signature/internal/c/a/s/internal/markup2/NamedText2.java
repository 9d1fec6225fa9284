/*
 * Reads an element's "text:name" attribute into a field and writes it back as an otherwise empty
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NamedText2 extends ElementBase {
	private String name;
	private static final KeywordTable textNameAttr = new KeywordTable("text:name");

	public NamedText2(XmlReader reader) {
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				// Only "text:name" is kept. Any other attribute returns false, so this handler
				// does not process it.
				switch (textNameAttr.indexOf(attrName)) {
					case 0:
						name = attrValue;
						break;
					default:
						return false;
				}
				return true;
			}
		});
		// The content is read after the attributes, but nothing from it is stored, so writeTo
		// emits the attribute alone.
		readContent(reader);
	}

	public NamedText2() {
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		writer.writeAttribute("text:name", name);

		writer.writeEndElement();
	}
}
