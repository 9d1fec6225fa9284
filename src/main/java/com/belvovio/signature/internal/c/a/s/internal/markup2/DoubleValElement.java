/*
 * Wraps a single floating-point val attribute. The reading constructor parses it, write emits it
 * through LongFormatter, and a getter and setter expose it. NaN marks a value that was never set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DoubleValElement extends ElementBase {
	private static final KeywordTable VALUE_KEY = new KeywordTable("val");
	private double value;

	public DoubleValElement(XmlReader reader) {
		this.resetValue();
		this.readAttributes(reader, (attrName, attrValue) ->
		{
			// Only the name val is stored; every other attribute returns false.
			switch (VALUE_KEY.indexOf(attrName)) {
				case 0: {
					this.value = parseDouble(attrValue);
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public DoubleValElement() {
		this.resetValue();
	}

	private void resetValue() {
		// NaN rather than 0.0, so a missing val can be told apart from a real zero with
		// Double.isNaN.
		this.value = Double.NaN;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// Written unconditionally, even while the value is still NaN.
		writer.writeAttribute("val", LongFormatter.format(this.value));
		writer.writeEndElement();
	}

	public final double getValue() {
		return this.value;
	}

	public final void setValue(double value) {
		this.value = value;
	}
}
