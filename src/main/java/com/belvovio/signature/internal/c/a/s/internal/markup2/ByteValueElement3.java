/*
 * Stores a single byte read from the element's val attribute and writes it back as an empty
 * element with that attribute. DashStyles converts the text to the byte when reading and back to
 * text when writing. The value -1 means "not set": both constructors start from it, so an element
 * read without val, or built without calling setValue, writes no val attribute.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ByteValueElement3 extends ElementBase {

	// Element attributes.
	private byte value;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable("val");

	// Reading constructor.
	public ByteValueElement3(XmlReader reader) {
		// Must run before attribute reading so that a missing val keeps the -1 marker instead of
		// the byte field's default of 0.
		this.initDefaults();

		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: // val
					// The qualified field name is needed because the handler's parameter, also
					// called value, hides the field.
					ByteValueElement3.this.value = DashStyles.parseDashStyle(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readElement(reader);
	}

	// Builder constructor

	public ByteValueElement3() {
		this.initDefaults();
	}

	private void initDefaults() {
		// -1 means the attribute is not set.
		this.value = -1;
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		writer.writeStartElement(nsPrefix, elementName, null);

		// Attributes.
		if (this.value != -1) {
			// Only -1 leaves the attribute out; every other byte, including one passed to
			// setValue, goes through formatDashStyle.
			writer.writeAttribute("val", DashStyles.formatDashStyle(value));
		}

		writer.writeEndElement();
	}

	public final byte getValue() {
		return this.value;
	}

	public final void setValue(byte value) {
		this.value = value;
	}
}
