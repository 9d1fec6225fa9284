package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element with a relationship id in the r:id attribute and an optional collapse flag.
 */
public class RelationshipRef extends ElementBase {
	/**
	 * The relationship reference corresponding to this text range exists.
	 * 
	 */
	private String relationshipId;

	/**
	 * The link tag corresponding to this link node should be collapsed.
	 * 
	 */
	private boolean collapse;

	/**
	 * Initializes a new instance of the RelationshipRef class.
	 * 
	 */
	public RelationshipRef() {
		initDefaults();
	}

	/**
	 * collapse defaults to false, which is also the value writeXml leaves out.
	 */
	private void initDefaults() {
		this.collapse = false;
	}

		/**
	 * Initializes a new instance of the RelationshipRef class.
	 * 
	 * @param reader The reader.
	 */
	public RelationshipRef(XmlReader reader) {
		initDefaults();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				// Indices follow attributeNames. Names match exactly as given, so the id must
				// arrive as "r:id". Unlisted names are declined so the base reader handles them.
				switch (attributeNames.indexOf(attrName)) {
					case 0: relationshipId = attrValue; return true;
					case 1: collapse = LongFormatter.parseBoolean(attrValue); return true;
					default: return false;
				}
			}
		});

		readElement(reader);
	}


	/**
	 * Writes the XML representation of this element.
	 * 
	 * @param writer The writer to write XML to.
	 * @param prefix The namespace prefix to use.
	 * @param localName The local name of this element.
	 */
	@Override
	public void writeXml(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);

		// Declares xmlns:r only when no prefix is already bound to the relationships namespace.
		// This makes r:id resolve without adding a second declaration.
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships")
			 == null)
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		writer.writeAttribute("r:id", relationshipId);
		// collapse is written only when true, so the value emitted here is always "1".
		if (collapse) {
			writer.writeAttribute("collapse", collapse ? "1" : "0");
		}

		writer.writeEndElement();
	}

	private final static KeywordTable attributeNames = new KeywordTable(
		"r:id",
		"collapse");

	/**
	 * Reference to relationship. 
	 *The relationship reference corresponding to this text range exists.
	 */
	public final String getRelationshipId() {
		return this.relationshipId;
	}

	/**
	 * Reference to relationship. 
	 *The relationship reference corresponding to this text range exists.
	 */
	public final void setRelationshipId(String value) {
		this.relationshipId = value;
	}

	/**
	 * Collapsed value. 
	 *The link tag corresponding to this link node should be collapsed.
	 */
	public final boolean getCollapse() {
		return this.collapse;
	}

	/**
	 * Collapsed value. 
	 *The link tag corresponding to this link node should be collapsed.
	 */
	public final void setCollapse(boolean value) {
		this.collapse = value;
	}
}
