/*
 * Reads and writes a form control element with nine form and xforms attributes plus optional
 * properties and event-listeners children. One attributeNames table serves both: indexes 0 to 8
 * are attribute names, and 9 and 10 are child names. writeElement leaves out null strings and
 * boolean defaults, so a control read without disabled or printable writes neither.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FormControlElement extends XmlElementBase {
	private String name;
	private String controlImplementation;
	private String id;
	private String bind;
	/**
	 * initFields sets disabled to false and printable to true in both constructors, and
	 * writeElement compares against these defaults.
	 */
	private boolean disabled;
	private String forTarget;
	private String label;
	private boolean printable;
	private String title;
	private PropertyList properties;
	private EventListeners eventListeners;

	public FormControlElement(final XmlReader reader) {
		this.initFields();
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean readAttribute(String attrName, String value) {
				// Indexes 9 and 10 name children, so as attribute names they fall to default and
				// return false.
				switch (attributeNames.indexOf(attrName)) {
					case 0:
						FormControlElement.this.name = value;
						return true;
					case 1:
						FormControlElement.this.controlImplementation = value;
						return true;
					case 2:
						FormControlElement.this.id = value;
						return true;
					case 3:
						FormControlElement.this.bind = value;
						return true;
					case 4:
						FormControlElement.this.disabled = LongFormatter.toBoolean(value);
						return true;
					case 5:
						FormControlElement.this.forTarget = value;
						return true;
					case 6:
						FormControlElement.this.label = value;
						return true;
					case 7:
						FormControlElement.this.printable = LongFormatter.toBoolean(value);
						return true;
					case 8:
						FormControlElement.this.title = value;
						return true;
					default:
						return false;
				}
			}
		});
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean readChild(XmlReader childReader) {
				// Only indexes 9 and 10 are taken as children, and a repeated child replaces the
				// earlier one.
				switch (FormControlElement.attributeNames.indexOf(reader.getLocalName())) {
					case 9:
						FormControlElement.this.properties = new PropertyList(reader);
						break;
					case 10:
						FormControlElement.this.eventListeners = new EventListeners(reader);
						break;
					default:
						return false;
				}

				return true;
			}
		});
	}

	public FormControlElement() {
		this.initFields();
	}

	private void initFields() {
		this.disabled = false;
		this.printable = true;
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		if (this.name != null) {
			writer.writeAttribute("form:name", this.name);
		}

		if (this.controlImplementation != null) {
			writer.writeAttribute("form:control-implementation", this.controlImplementation);
		}

		writer.writeAttribute("form:id", this.id);
		if (this.bind != null) {
			writer.writeAttribute("xforms:bind", this.bind);
		}

		// Written only when true, so the output can only be form:disabled="true". False is the
		// default and is left out.
		if (this.disabled) {
			writer.writeAttribute("form:disabled", this.disabled ? "true" : "false");
		}

		if (this.forTarget != null) {
			writer.writeAttribute("form:for", this.forTarget);
		}

		if (this.label != null) {
			writer.writeAttribute("form:label", this.label);
		}

		// The reverse of disabled: printable="false" is written, and printable="true" is left out
		// because true is the default.
		if (!this.printable) {
			writer.writeAttribute("form:printable", this.printable ? "true" : "false");
		}

		if (this.title != null) {
			writer.writeAttribute("form:title", this.title);
		}

		// Children come after all attributes, properties before event-listeners, with fixed form
		// and office prefixes whatever their order in the source.
		if (this.properties != null) {
			this.properties.writeElement("form", writer, "properties");
		}

		if (this.eventListeners != null) {
			this.eventListeners.writeElement("office", writer, "event-listeners");
		}

		writer.writeEndElement();
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"form:name", "form:control-implementation", "form:id", "xforms:bind", "form:disabled", "form:for", "form:label", "form:printable", "form:title", "properties", "event-listeners"});
}
