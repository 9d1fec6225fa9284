/*
 * Represents an element that keeps no content. Reading only calls readElement, and writing emits
 * just a start and end tag under the given prefix and name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class EmptyElement2 extends XmlElementBase {
	public EmptyElement2(XmlReader reader) {
		this.readElement(reader);
	}

	public EmptyElement2() {
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		writer.writeEndElement();
	}
}
