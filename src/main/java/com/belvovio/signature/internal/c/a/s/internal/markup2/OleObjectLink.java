/*
 * Represents a link to an OLE object: a relationship id in the r namespace and an optional
 * autoUpdate flag. When writing, it declares the relationships namespace if no prefix is bound to
 * it yet. autoUpdate uses -1 for "not set", so the attribute is written only when it was read or
 * set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class OleObjectLink extends ElementBase {

	// Element attributes.
	private String relationshipId; // r:id
	private byte autoUpdate;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable("r:id", "autoUpdate");

	// Reading constructor.
	public OleObjectLink(XmlReader reader) {
		// Sets the -1 marker before attributes are read, so a missing autoUpdate stays unset.
		this.initDefaults();

		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: // r:id
					relationshipId = value;
					return true;
				case 1: // autoUpdate
					// The text is converted to a byte with parseByte.
					autoUpdate = parseByte(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readElement(reader);
	}

	// Builder constructor

	public OleObjectLink() {
		this.initDefaults();
	}

	private void initDefaults() {
		// -1 means the attribute is not set.
		this.autoUpdate = -1;
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		writer.writeStartElement(nsPrefix, elementName, null);

		// Namespace declaration.
		String r = "r";
		// Declares xmlns:r only when no prefix is bound to the relationships namespace, so a link
		// inside an element that already declared it does not declare it again.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null) {
			writer.writeAttributeString("xmlns", r, null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		}

		// Attributes.
		writer.writeAttribute("r:id", relationshipId);

		if (autoUpdate != -1) {
			// Example: 1 writes "1", while 0 or any other value except -1, such as 2, writes "0".
			writer.writeAttribute("autoUpdate", autoUpdate == 1 ? "1" : "0");
		}

		writer.writeEndElement();

	}

	public final void setRelationshipId(String relationshipId) {
		this.relationshipId = relationshipId;
	}

	public final void setAutoUpdate(byte autoUpdate) {
		this.autoUpdate = autoUpdate;
	}

}
