package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Element whose only data is the text:name attribute.
 */
public class TextNameElement extends ElementBase {
	/**
	 * The name associated with the containing element.
	 * 
	 */
	private String name;

	/**
	 * Initializes a new instance of the TextNameElement class.
	 * 
	 */
	public TextNameElement()
	{
	}

		/**
	 * Initializes a new instance of the TextNameElement class.
	 * 
	 * @param reader The reader.
	 */
	public TextNameElement(XmlReader reader) {
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handleAttribute(String attrName, String attrValue) {
				// The table holds the qualified name "text:name", so only an attribute reported
				// with that prefix matches.
				switch (attributeName.indexOf(attrName)) {
					case 0: name = attrValue; return true;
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

		// name is written on every call, whether or not an attribute was read.
		writer.writeAttribute("text:name", name);

		writer.writeEndElement();
	}

	private final static KeywordTable attributeName = new KeywordTable(
		"text:name");

}
