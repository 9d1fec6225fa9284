/*
 * Holds the max, min, majorUnit and minorUnit attributes of an axis scaling element as raw
 * strings, read from an XmlReader and written back unchanged. Nothing is parsed or checked, so the
 * source text survives a round trip. A null field means the attribute is absent and leaves it out
 * of the output.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AxisScaling extends XmlElementBase {
	private String max;
	private String min;
	private String majorUnit;
	private String minorUnit;

	public AxisScaling(final XmlReader reader) {
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean readAttribute(String name, String value) {
				// Any attribute name outside attributeNames returns false and is not stored.
				switch (AxisScaling.attributeNames.indexOf(name)) {
					case 0:
						AxisScaling.this.max = value;
						return true;
					case 1:
						AxisScaling.this.min = value;
						return true;
					case 2:
						AxisScaling.this.majorUnit = value;
						return true;
					case 3:
						AxisScaling.this.minorUnit = value;
						return true;
					default:
						return false;
				}
			}
		});
		// Runs after the attributes are read. The class keeps no child elements, so it writes only
		// the four attributes.
		this.readElement(reader);
	}

	public AxisScaling() {
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		if (this.max != null) {
			writer.writeAttribute("max", this.max);
		}

		if (this.min != null) {
			writer.writeAttribute("min", this.min);
		}

		if (this.majorUnit != null) {
			writer.writeAttribute("majorUnit", this.majorUnit);
		}

		if (this.minorUnit != null) {
			writer.writeAttribute("minorUnit", this.minorUnit);
		}

		writer.writeEndElement();
	}

	public final String getMax() {
		return this.max;
	}

	/**
	 * Passing null drops the attribute on the next write.
	 */
	public final void setMax(String value) {
		this.max = value;
	}

	public final String getMin() {
		return this.min;
	}

	public final void setMin(String value) {
		this.min = value;
	}

	public final String getMajorUnit() {
		return this.majorUnit;
	}

	public final void setMajorUnit(String value) {
		this.majorUnit = value;
	}

	public final String getMinorUnit() {
		return this.minorUnit;
	}

	public final void setMinorUnit(String value) {
		this.minorUnit = value;
	}

	private static final KeywordTable attributeNames = new KeywordTable(new String[]{"max", "min", "majorUnit", "minorUnit"});
}
