/*
 * Stands for an extension element that carries no data: reading only consumes its content through
 * readContent, and writing emits an empty element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CommandExtension extends XmlElementBase {
	public CommandExtension(XmlReader reader) {
		readContent(reader);
	}
	
	public CommandExtension() {
	}

	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		// The prefix argument is ignored; the element is always written with the "pc" prefix and
		// this fixed namespace.
		w.writeStartElement("pc", localName, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");
		w.writeEndElement();
	}
}
