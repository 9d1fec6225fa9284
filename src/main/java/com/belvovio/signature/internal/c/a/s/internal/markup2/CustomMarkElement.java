/*
 * Holds a custom-mark element with a follows flag and an integer id, either read from an XmlReader
 * or built empty, and writes it back as a w:-prefixed element. The reading constructor resets the
 * flag, matches each attribute against the keyword table and then calls readElement. When writing,
 * w:id is always emitted and w:customMarkFollows only when the flag is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class CustomMarkElement extends ElementBase {
	/**
	 * Index 0 selects the follows flag and index 1 the id, so the switch cases below depend on
	 * this order.
	 */
	private static final KeywordTable MARK_KEYS = new KeywordTable("w_CustomMarkFollows", "w_Id");
	/**
	 * Stored as an int code, and written only when nonzero.
	 */
	private int customMarkFollows;
	private int id;

	public CustomMarkElement(XmlReader reader) {
		// Resetting before parsing leaves the flag at zero when the attribute is absent.
		this.resetCustomMark();
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (MARK_KEYS.indexOf(attrName)) {
				case 0: {
					this.customMarkFollows = BooleanTextConverter.parse(attrValue);
					return true;
				}
				case 1: {
					this.id = LongFormatter.parseInt(attrValue);
					return true;
				}
				default:
					// Any attribute name outside the table is reported as not handled.
					return false;
			}
		});
		this.readElement(reader);
	}

	public CustomMarkElement() {
		this.resetCustomMark();
	}

	private void resetCustomMark() {
		this.customMarkFollows = 0;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// Zero is the reset value, so a zero flag produces no attribute.
		if (this.customMarkFollows != 0) {
			writer.writeAttribute("w:customMarkFollows", BooleanTextConverter.format(this.customMarkFollows));
		}
		// Always written; an element built with the empty constructor writes the int default of 0.
		writer.writeAttribute("w:id", LongFormatter.format(this.id));
		writer.writeEndElement();
	}
}
