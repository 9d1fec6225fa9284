/*
 * Models a scale animation element with optional zoomContents and p14:bounceEnd attributes, a
 * cBhvr behaviour child, and optional by, from and to points. The reader constructor reads the
 * attributes first and then the children. The add methods create each point at most once.
 * writeContent writes the attributes, then cBhvr, by, from and to, in that order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ScaleAnimation extends ElementBase {
	/**
	 * -1 means unset; writeContent writes "1" for 1 and "0" for any other set value.
	 */
	private byte zoomContents;
	/**
	 * Held in percent units, with NaN meaning unset: both "50%" and "50000" are read as 50.0.
	 */
	private float bounceEnd;
	private AnimateBehavior behavior;
	private OffsetPoint by;
	private OffsetPoint from;
	private OffsetPoint to;

	private static final KeywordTable attributeNames = new KeywordTable("zoomContents", "p14:bounceEnd", "cBhvr", "by", "from", "to");

	public ScaleAnimation(final XmlReader reader) {
		initDefaults();
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attname, String attvalue) {
                switch (attributeNames.indexOf(attname)) {
                    case 0:
                        zoomContents = ElementBase.parseByte(attvalue);
                        return true;
                    case 1:
                        // a trailing '%' means a percentage, otherwise the value is in thousandths
                        bounceEnd = attvalue.charAt(attvalue.length() - 1) == '%'
                                ? (float) LongFormatter.parseDouble(StringHelper.substring(attvalue, 0, attvalue.length() - 1))
                                : LongFormatter.parseFloat(attvalue) / 1000.0F;
                        return true;
                }
                return false;
            }
        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader child) {
                // Child names are looked up in the same table as the attributes, so only indices 2
                // to 5 match here; a repeated child replaces the earlier one.
                switch (attributeNames.indexOf(reader.getName())) {
                    case 2:
                        behavior = new AnimateBehavior(reader);
                        break;
                    case 3:
                        by = new OffsetPoint(reader);
                        break;
                    case 4:
                        from = new OffsetPoint(reader);
                        break;
                    case 5:
                        to = new OffsetPoint(reader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
	}

	public ScaleAnimation() {
		initDefaults();
        // writeContent calls behavior.writeContent with no null check, so the no-argument
        // constructor creates an empty behaviour up front.
        behavior = new AnimateBehavior();
	}

	private void initDefaults() {
		this.zoomContents = -1;
		this.bounceEnd = Float.NaN;
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		if (this.zoomContents != -1) {
			writer.writeAttribute("zoomContents", this.zoomContents == 1 ? "1" : "0");
		}

		if (!SingleUtils.isNaN(bounceEnd)) {
			// Example: a bounceEnd of 50.0 is written as "50%" in percent mode; otherwise it is
			// multiplied by 1000 and rounded to even, giving 50000.
			if (writer.isPercentMode) {
				writer.writeAttribute("p14:bounceEnd", StringHelper.concat(new String[]{LongFormatter.formatFloat(bounceEnd), "%"}));
			} else {
				writer.writeAttribute("p14:bounceEnd", LongFormatter.formatObject(TypeHelper.convert(Double.valueOf(MathUtil.roundToEven(bounceEnd * 1000.0F)), 14)));
			}
		}

		behavior.writeContent("p", writer, "cBhvr");

		if (this.by != null) {
			by.writeContent("p", writer, "by");
		}

		if (this.from != null) {
			from.writeContent("p", writer, "from");
		}

		if (this.to != null) {
			to.writeContent("p", writer, "to");
		}

		writer.writeEndElement();
	}

	public final OffsetPoint addBy() {
		// Unlike parsing, the add methods refuse to replace an existing point and throw instead,
		// so each point can be added only once per instance.
		if (by != null) {
			throw new Exception("Only one <by> element can be added.");
		}
		by = new OffsetPoint();
		return by;
	}

	public final OffsetPoint addFrom() {
		if (from != null) {
			throw new Exception("Only one <from> element can be added.");
		}
		from = new OffsetPoint();
		return from;
	}

	public final OffsetPoint addTo() {
		if (to != null) {
			throw new Exception("Only one <to> element can be added.");
		}
		to = new OffsetPoint();
		return to;
	}

	public final byte getZoomContents() {
		return zoomContents;
	}

	/**
	 * The value is not checked, and any byte other than -1 counts as set.
	 */
	public final void setZoomContents(byte value) {
		this.zoomContents = value;
	}

	public final AnimateBehavior getBehavior() {
		return behavior;
	}

	public final OffsetPoint getBy() {
		return by;
	}

	public final OffsetPoint getFrom() {
		return from;
	}

	public final OffsetPoint getTo() {
		return to;
	}
}
