/*
 * Holds an x/y offset in points, converted from EMU attributes, and writes it back in EMUs.
 * Reading divides each attribute by 12700. Writing multiplies by 12700, rounds half to even and
 * formats with 14 digits. The start tag is given the DrawingML main namespace URI unless the
 * writer already maps that namespace to prefix "a".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class OffsetElement extends ElementBase {
	private static final KeywordTable AXIS_KEYS = new KeywordTable("x", "y");
	private double x;
	private double y;

	public OffsetElement(XmlReader reader) {
		this.resetValues();
		this.readAttributes(reader, (attrName, attrValue) ->
		{
			// Attribute values are in EMUs (12700 per point)
			switch (AXIS_KEYS.indexOf(attrName)) {
				case 0: {
					// Example: x="25400" gives 2.0.
					this.x = LongFormatter.parseDouble(attrValue) / 12700.0;
					return true;
				}
				case 1: {
					this.y = LongFormatter.parseDouble(attrValue) / 12700.0;
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public OffsetElement() {
		this.resetValues();
	}

	private void resetValues() {
		// NaN marks an axis that was never read or set.
		this.x = Double.NaN;
		this.y = Double.NaN;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		// Null is passed only when the writer reports "a" as the prefix for this namespace; any
		// other result passes the URI to writeStartElement.
		if (!"a".equals(writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main"))) {
			writer.writeStartElement(ns, name, "http://schemas.openxmlformats.org/drawingml/2006/main");
		} else {
			writer.writeStartElement(ns, name, null);
		}
		// Example: x of 2.0 becomes 25400. A product landing exactly on a half, such as 12700.5,
		// rounds to the even neighbour, 12700.
		writer.writeAttribute("x", LongFormatter
				.format(TypeHelper.formatDoubleExact(Double.valueOf(MathUtil.roundToEven((this.x * 12700.0))), 14)));
		// Same conversion as x.
		writer.writeAttribute("y", LongFormatter
				.format(TypeHelper.formatDoubleExact(Double.valueOf(MathUtil.roundToEven((this.y * 12700.0))), 14)));
		writer.writeEndElement();
	}

	public final double getX() {
		return this.x;
	}

	public final void setX(double value) {
		this.x = value;
	}

	public final double getY() {
		return this.y;
	}

	public final void setY(double value) {
		this.y = value;
	}
}
