/*
 * Element with one val attribute holding a tab alignment code, converted through
 * TabAlignmentConverter on both read and write. The reading constructor passes the rest of the
 * element to readContent after the attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValElement extends ElementBase {
	private int value;
	private static final KeywordTable attributeNames = new KeywordTable("val");

	public ValElement(XmlReader xmlReader) {
		super();

		this.readAttributes(xmlReader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (ValElement.attributeNames.indexOf(name)) {
				case 0:
					// If the attribute is absent, the field keeps its initial code of 0.
					ValElement.this.value = TabAlignmentConverter.parse(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readContent(xmlReader);
	}

	public ValElement() {
		super();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Always written; if no val was read or set, code 0 is formatted.
		writer.writeAttributeString("val", TabAlignmentConverter.format(this.value));

		writer.writeEndElement();
	}

	public final int getValue() {
		return this.value;
	}

	/**
	 * There is no range check here, so the code is passed unchanged to
	 * TabAlignmentConverter.format when the element is written.
	 */
	public final void setValue(int value) {
		this.value = value;
	}
}
