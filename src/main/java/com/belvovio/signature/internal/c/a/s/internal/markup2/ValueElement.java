/*
 * Wraps an element whose only content is a "val" string attribute. The value is read from XML or
 * set through setVal, and written back unchanged. The class keeps no child content.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement extends XmlElementBase {
	private String val;
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "val" });

	public ValueElement(XmlReader reader) {
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					val = value;
					return true;
				}
				return false;
			}
		});
		readChildren(reader);
	}

	public ValueElement() {
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		// There is no presence check: val is always passed to writeAttribute, and it is still null
		// if neither the reader nor setVal supplied it.
		w.writeAttribute("val", val);
		w.writeEndElement();
	}

	public final String getVal() {
		return val;
	}

	public final void setVal(String value) {
		val = value;
	}
}
