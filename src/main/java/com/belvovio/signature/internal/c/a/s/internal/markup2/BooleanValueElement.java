/*
 * Wraps a single boolean val attribute: it is read through LongFormatter.toBoolean and written
 * back as "1" or "0". A missing attribute leaves the default false.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class BooleanValueElement extends XmlElementBase {
	private boolean value;

	public BooleanValueElement(final XmlReader reader) {
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean readAttribute(String name, String value) {
				switch (attributeNames.indexOf(name)) {
					case 0:
						BooleanValueElement.this.value = LongFormatter.toBoolean(value);
						return true;
					default:
						return false;
				}
			}
		});
		this.readElement(reader);
	}

	public BooleanValueElement() {
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		// The ns argument is not used. The element always gets the p1710 prefix and its namespace
		// URI, whatever prefix the caller passes.
		writer.writeStartElement("p1710", localName, "http://schemas.microsoft.com/office/powerpoint/2017/10/main");
		writer.writeAttribute("val", this.value ? "1" : "0");
		writer.writeEndElement();
	}

	public final boolean getValue() {
		return this.value;
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"val"});
}
