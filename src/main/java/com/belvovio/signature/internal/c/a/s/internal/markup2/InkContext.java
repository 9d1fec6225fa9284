/*
 * Models an ink context element with an optional "xml:id", an "invertible" flag that defaults to
 * false, and a mapping child. The reader constructor parses the attributes and then looks for a
 * "mapping" child. The empty constructor supplies a new SchemaMapping, because writeTo calls
 * mapping without a null check. The mapping is written under the "inkml" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class InkContext extends XmlElementBase {
	private String id;
	private boolean invertible;
	private SchemaMapping mapping;
	/**
	 * Entry 2, "mapping", is matched only as a child element name and never as an attribute.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "xml:id", "invertible", "mapping" });

	public InkContext(XmlReader reader) {
		reset();
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					id = value;
					return true;
				case 1:
					invertible = LongFormatter.parseBoolean(value);
					return true;
				}
				return false;
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Only a child named "mapping" is claimed; every other child returns false to the
				// base class.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
				case 2:
					mapping = new SchemaMapping(reader);
					return true;
				}
				return false;
			}
		});
	}

	public InkContext() {
		reset();
		mapping = new SchemaMapping();
	}

	private void reset() {
		invertible = false;
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		if (id != null)
			w.writeAttribute("xml:id", id);
		// Written only when the flag is true, so the value emitted is always "1". False is the
		// default and is left out.
		if (invertible)
			w.writeAttribute("invertible", invertible ? "1" : "0");
		mapping.writeTo("inkml", w, "mapping");
		w.writeEndElement();
	}
}
