/*
 * Holds an optional name attribute. The reading constructor keeps the raw string and calls
 * readElement, and write emits name only when it is not null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class NamedElement extends ElementBase {
	private static final KeywordTable NAME_KEY = new KeywordTable("name");
	/**
	 * Stored as read, without trimming or checking; null when absent.
	 */
	private String name;

	public NamedElement(XmlReader reader) {
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (NAME_KEY.indexOf(attrName)) {
				case 0: {
					this.name = attrValue;
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public NamedElement() {
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		// The parameter name is the element's tag, while the field this.name holds the attribute
		// value, so the this qualifier below matters.
		writer.writeStartElement(ns, name, null);
		if (this.name != null) {
			writer.writeAttribute("name", this.name);
		}
		writer.writeEndElement();
	}
}
