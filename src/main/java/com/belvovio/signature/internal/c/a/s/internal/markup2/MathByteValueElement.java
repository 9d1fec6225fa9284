/*
 * Carries one byte read from the m:val attribute and writes it back with LongFormatter.formatByte.
 * A getter and setter expose the value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathByteValueElement extends ElementBase {
	private static final KeywordTable VAL_KEY = new KeywordTable("m:val");
	/**
	 * With no reset method the field starts at the Java default 0. An element without m:val, or
	 * one built empty, therefore writes the formatted 0.
	 */
	private byte value;

	public MathByteValueElement(XmlReader reader) {
		readAttributes(reader, (attrName, attrValue) ->
		{
			switch (VAL_KEY.indexOf(attrName)) {
				case 0: {
					this.value = LongFormatter.parseByte(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public MathByteValueElement() {
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// Always written, whether or not the input had the attribute.
		writer.writeAttribute("m:val", LongFormatter.formatByte(this.value));
		writer.writeEndElement();
	}

	public final byte getValue() {
		return this.value;
	}

	public final void setValue(byte value) {
		this.value = value;
	}
}
