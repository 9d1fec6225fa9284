/*
 * Reads and writes a key-information element with an optional Id attribute, a KeyName text child
 * and one X509Data child. The reading constructor fills the three fields, writeElement emits only
 * those that are set, and createX509Data builds the X509Data child when none exists yet.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Represents cryptographic key information.
 */
public class KeyInfo extends ElementBase {
	private String id;
	private String keyName;
	private KeyInfoElement x509Data;
	/**
	 * Index 0 is looked up for attributes and indexes 1 and 2 for child elements, so reordering
	 * the entries breaks both switches.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("Id", "KeyName", "X509Data");

	public KeyInfo(XmlReader reader) {
		super();
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (KeyInfo.this.attributeNames.indexOf(localName)) {
					case 0: {
						KeyInfo.this.id = value;
						return true;
					}

				}
				return false;
			}

		});
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Child names come from getName here, not getLocalName, and must equal a table
				// entry.
				switch (KeyInfo.this.attributeNames.indexOf(reader.getName())) {
					case 1: {
						KeyInfo.this.keyName = reader.getText();
						// An empty element has no end tag, so the loop below would read on into
						// the following nodes.
						if (reader.isEmptyElement()) {
							break;
						}

						// 15 is the end element node type
						while (reader.getNodeType() != 15) {
							// Each node after the start tag appends its text, so KeyName text
							// split over several nodes is joined in order.
							reader.read();
							KeyInfo.this.keyName = StringHelper.concat(KeyInfo.this.keyName, reader.getText());
						}

						break;
					}

					case 2: {
						KeyInfo.this.x509Data = new KeyInfoElement(reader);
						break;
					}

					default:
						return false;
				}
				return true;
			}

		});
	}

	/**
	 * Initializes a new empty instance.
	 */
	public KeyInfo() {
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		// Id is written first, while the start tag is still open for attributes.
		if (this.id != null) {
			writer.writeAttribute("Id", this.id);
		}

		if (this.keyName != null) {
			writeStringElement("", writer, "KeyName", this.keyName, false);
		}

		if (this.x509Data != null) {
			this.x509Data.writeElement("", writer, "X509Data");
		}

		writer.writeEndElement();
	}

	/**
	 * Creates X.509 cryptographic key information and adds it to the current
	 * element.
	 *
	 * @return The newly-generated X.509 cryptographic key information.
	 */
	public final KeyInfoElement createX509Data() {
		if (this.x509Data != null) {
			throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Only one <x509Data> element can be added.");
		}

		return this.x509Data = new KeyInfoElement();
	}

	/**
	 * Gets the X.509 cryptographic key information.
	 */
	public final KeyInfoElement getX509Data() {
		return this.x509Data;
	}

}
