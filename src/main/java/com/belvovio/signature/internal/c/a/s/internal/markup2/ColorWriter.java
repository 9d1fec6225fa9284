/*
 * Element with a single text:id attribute, read as a raw string and written back unchanged. Both
 * constructors leave the field null until an attribute sets it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorWriter extends ElementBase {
	private String textId;
	private static final KeywordTable attributeNames = new KeywordTable("text:id");

	public ColorWriter(XmlReader xmlReader) {
		super();

		this.readAttributes(xmlReader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// Matches the full qualified name, so only an attribute literally named text:id is
				// taken; any other attribute is reported as unhandled.
				switch (ColorWriter.attributeNames.indexOf(name)) {
				case 0:
					ColorWriter.this.textId = value;
					return true;
				default:
					return false;
				}
			}
		});

		this.readContent(xmlReader);
	}

	public ColorWriter() {
		super();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Written on every call, including when no text:id was read and the field is still null.
		writer.writeAttributeString("text:id", this.textId);

		writer.writeEndElement();
	}
}
