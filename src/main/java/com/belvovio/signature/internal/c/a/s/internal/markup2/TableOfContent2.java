/*
 * Reads and writes a table index element: four attributes held as fields and two child elements
 * held as objects. One keyword table serves both lookups, with attribute names at positions 0 to 3
 * and child names at 4 and 5. Both children start as empty instances, so writeElement can always
 * emit them.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Table index element with its attributes, index source and index body.
 */
public class TableOfContent2 extends ElementBase {
	// text:style-name
	private String styleName;
	
	// text:name
	private String name;
	
	// text:protected, -1 when not set
	private byte protectedFlag;
	
	// text:protection-key
	private String protectionKey;
	
	// <text:table-index-source>
	private IndexSettings tableIndexSource;
	
	// <text:index-body>
	private ContentBody2 indexBody;
	
	public TableOfContent2() {
		resetDefaults();
		tableIndexSource = new IndexSettings();
		indexBody = new ContentBody2();
	}
	
	/**
	 * Defaults are set before reading, so children absent from the input are still written as
	 * empty instances.
	 */
	public TableOfContent2(XmlReader reader) {
		resetDefaults();
		tableIndexSource = new IndexSettings();
		indexBody = new ContentBody2();

		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(name)) {

				case 0:
					styleName = value;
					return true;

				case 1:
					// The qualified this is needed because the handler's name parameter shadows
					// the field.
					TableOfContent2.this.name = value;
					return true;

				case 2:
					// Stored as parseFlag returns it; writeElement treats 1 as true and any other
					// value except -1 as false.
					protectedFlag = ElementBase.parseFlag(value);
					return true;

				case 3:
					protectionKey = value;
					return true;

				default:
					return false;
				}
			}
		});
		
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// Children are matched by bare local name, so only cases 4 and 5 can apply here; a
				// later child of the same name replaces the earlier one.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
					case 4:
						tableIndexSource = new IndexSettings(reader);
						break;
					case 5:
						indexBody = new ContentBody2(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}
	
	private void resetDefaults() {
		// -1 marks the protected attribute as absent, so writeElement omits it.
		protectedFlag = -1;
	}
	
	@Override
	public void writeElement(String nsPrefix, XmlWriter writer, String localName) {
		writer.writeStartElement(nsPrefix, localName, null);
		if (styleName != null)
			writer.writeAttribute("text:style-name", styleName);
		writer.writeAttribute("text:name", name);
		if (protectedFlag != -1)
			writer.writeAttribute("text:protected", protectedFlag == 1 ? "true" : "false");
		if (protectionKey != null)
			writer.writeAttribute("text:protection-key", protectionKey);
		// Both children are written every time, in this fixed order.
		tableIndexSource.writeElement("text", writer, "table-index-source");
		indexBody.writeElement("text", writer, "index-body");
		writer.writeEndElement();
	}
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"text:style-name",
		"text:name",
		"text:protected",
		"text:protection-key",
		"table-index-source",
		"index-body"
	);
}
