/*
 * Element with one integer val attribute. It is read as a long and narrowed to int, then formatted
 * back on write. The reading constructor passes the rest of the element to readContent after the
 * attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class IntValueElement10 extends ElementBase {
	private int value;
	private static final KeywordTable attributeNames = new KeywordTable("val");

	public IntValueElement10(XmlReader xmlReader) {
		super();

		this.readAttributes(xmlReader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (IntValueElement10.attributeNames.indexOf(name)) {
				case 0:
					// Narrowing keeps the low 32 bits, so for example 4294967297 is stored as 1.
					IntValueElement10.this.value = (int) LongFormatter.parseLong(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readContent(xmlReader);
	}

	public IntValueElement10() {
		super();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Always written; if no val attribute was read, the field's initial 0 is formatted.
		writer.writeAttributeString("val", LongFormatter.format(this.value));

		writer.writeEndElement();
	}
}
