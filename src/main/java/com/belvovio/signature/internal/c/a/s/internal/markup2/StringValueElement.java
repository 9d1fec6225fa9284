/*
 * Holds a single string taken from a val attribute and writes it back as an empty element carrying
 * that attribute. It is read through the shared attribute handler, and it can also be built empty
 * and filled in with setValue.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class StringValueElement extends ElementBase {

	// Element attributes.
	private String value;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable("val");

	// Reading constructor.
	public StringValueElement(XmlReader reader) {
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: // val
					// The qualified field name is needed because the handler's parameter, also
					// called value, hides the field.
					StringValueElement.this.value = value;
					return true;
				default:
					return false;
				}
			}
		});

		this.readElement(reader);
	}

	// Builder constructor

	public StringValueElement() {
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		writer.writeStartElement(nsPrefix, elementName, null);

		// Attributes.
		writer.writeAttribute("val", this.value);

		writer.writeEndElement();
	}

	public final String getValue() {
		return this.value;
	}

	public final void setValue(String value) {
		this.value = value;
	}
}
