/*
 * Reads an element without keeping any attribute or content, and writes only an empty element
 * under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;

public class EmptyElementC extends ElementBase {
	public EmptyElementC(XmlReader reader) {
		this.readElement(reader);
	}

	public EmptyElementC() {
	}

	/**
	 * Writes the content of the element:     attributes, child elements, inner text.
	 */
	@Override
	public void writeContent(String nsPrefix, XmlWriter writer,
			String elementName) {
		// Nothing is stored, so the result is always an empty start-and-end pair with no
		// attributes.
		writer.writeStartElement(nsPrefix, elementName, null);
		writer.writeEndElement();

	}
}
