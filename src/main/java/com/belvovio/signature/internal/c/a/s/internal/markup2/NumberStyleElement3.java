/*
 * Models an element with number:textual, number:possessive-form, number:style and number:calendar
 * attributes. Both constructors apply initDefaults first, so an absent attribute keeps its
 * default. writeContent then writes only values that differ from those defaults, and declares a
 * namespace prefix on the element when the writer has none in scope for that URI.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberStyleElement3 extends ElementBase {
	private boolean textual;
	private boolean possessiveForm;
	private int numberStyle;
	private String calendar;

	/**
	 * Computed once from "short"; initDefaults assigns it, and writeContent omits number:style
	 * while the field still equals it.
	 */
	public static final int defaultStyle = ShortOrLongType.parse("short");

	private static final KeywordTable attributeNames = new KeywordTable("number:textual", "number:possessive-form", "number:style", "number:calendar");

	public NumberStyleElement3(XmlReader reader) {
		initDefaults();
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            textual = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 1:
                            possessiveForm = LongFormatter.parseBoolean(attvalue);
                            return true;
                        case 2:
                            // Whatever code ShortOrLongType.parse returns is stored; if it equals
                            // defaultStyle, the attribute is not written back.
                            numberStyle = ShortOrLongType.parse(attvalue);
                            return true;
                        case 3:
                            calendar = attvalue;
                            return true;
                    }
                    return false;
                }
            });
            readRemaining(reader);
	}

	public NumberStyleElement3() {
		initDefaults();
	}

	private void initDefaults() {
		this.textual = false;
		this.possessiveForm = false;
		this.numberStyle = defaultStyle;
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		// These booleans are written only when true, so a false value and a missing attribute give
		// the same output.
		if (textual) {
			// The lookup stops a second declaration from being added when the URI already has a
			// prefix in scope.
			if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
				writer.writeAttributeNs("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
			}
			writer.writeAttribute("number:textual", textual ? "true" : "false");
		}

		if (possessiveForm) {
			if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:text:1.0") == null) {
				writer.writeAttributeNs("xmlns", "odftext", null, "urn:oasis:names:tc:opendocument:xmlns:text:1.0");
			}
			writer.writeAttribute("number:possessive-form", possessiveForm ? "true" : "false");
		}

		// Example: a parsed number:style equal to the "short" code is dropped on output; any other
		// code is written through ShortOrLongType.format.
		if (numberStyle != defaultStyle) {
			writer.writeAttribute("number:style", ShortOrLongType.format(numberStyle));
		}

		// calendar has no default, and null means the attribute is absent.
		if (calendar != null) {
			// Same pattern for the datastyle namespace, under prefix number.
			if (writer.lookupPrefix("urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0") == null) {
				writer.writeAttributeNs("xmlns", "number", null, "urn:oasis:names:tc:opendocument:xmlns:datastyle:1.0");
			}
			writer.writeAttribute("number:calendar", calendar);
		}

		writer.writeEndElement();
	}
}
