/*
 * Reads and writes an animation values element: the constructor takes the by, from, to and
 * p14:bounceEnd attributes and an optional cBhvr child from an XmlReader, and writeElement emits
 * them again. Each float field uses NaN to mean absent. resetFields sets all four to NaN before
 * parsing, and writeElement skips any NaN field, so only values that were read or set are written
 * out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class AnimationValues extends XmlElementBase {
	// by, from and to are kept divided by 60000; bounceEnd by 1000 or as a percentage
	private float by;
	private float from;
	private float to;
	private float bounceEnd;
	/**
	 * Starts as an empty AnimateBehavior and is replaced only by a cBhvr child, so writeElement
	 * can always write it as p:cBhvr without a null check.
	 */
	private AnimateBehavior behavior;

	public AnimationValues(final XmlReader reader) {
		this.resetFields();
		this.behavior = new AnimateBehavior();
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean readAttribute(String name, String value) {
				switch (AnimationValues.attributeNames.indexOf(name)) {
					case 0:
						// Example: by="5400000" is stored as 5400000 / 60000 = 90.0, and
						// writeElement multiplies by 60000 and rounds to get 5400000 back.
						AnimationValues.this.by = LongFormatter.toLong(value) / 60000.0F;
						return true;
					case 1:
						AnimationValues.this.from = LongFormatter.toLong(value) / 60000.0F;
						return true;
					case 2:
						AnimationValues.this.to = LongFormatter.toLong(value) / 60000.0F;
						return true;
					case 3:
						// A trailing % keeps the number as given, so "50%" becomes 50.0. Otherwise
						// the integer is divided by 1000, so "50000" also becomes 50.0. Both forms
						// land on one scale, which lets writeElement choose either output form.
						AnimationValues.this.bounceEnd = value.charAt(value.length() - 1) == '%' ? (float)LongFormatter.toDouble(StringHelper.substring(value, 0, value.length() - 1)) : LongFormatter.toInt(value) / 1000.0F;
						return true;
					default:
						return false;
				}
			}
		});
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean readChild(XmlReader childReader) {
				switch (AnimationValues.attributeNames.indexOf(reader.getLocalName())) {
					case 4:
						AnimationValues.this.behavior = new AnimateBehavior(reader);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public AnimationValues() {
		this.resetFields();
		this.behavior = new AnimateBehavior();
	}

	private void resetFields() {
		this.by = Float.NaN;
		this.from = Float.NaN;
		this.to = Float.NaN;
		this.bounceEnd = Float.NaN;
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		if (!SingleUtils.isNaN(this.by)) {
			// Values passed to setBy are on the divided scale too, so 1.5 is written as 90000.
			writer.writeAttribute("by", LongFormatter.format(TypeHelper.castTo(Double.valueOf(MathUtil.round(this.by * 60000.0F)), 14)));
		}

		if (!SingleUtils.isNaN(this.from)) {
			writer.writeAttribute("from", LongFormatter.format(TypeHelper.castTo(Double.valueOf(MathUtil.round(this.from * 60000.0F)), 14)));
		}

		if (!SingleUtils.isNaN(this.to)) {
			writer.writeAttribute("to", LongFormatter.format(TypeHelper.castTo(Double.valueOf(MathUtil.round(this.to * 60000.0F)), 14)));
		}

		if (!SingleUtils.isNaN(this.bounceEnd)) {
			// With usePercent the stored number gets a % sign, so 50.0 is written as "50%".
			// Otherwise it is multiplied by 1000 and rounded, so 50.0 is written as 50000.
			if (writer.usePercent) {
				writer.writeAttribute("p14:bounceEnd", StringHelper.concat(new String[]{LongFormatter.formatFloat(this.bounceEnd), "%"}));
			} else {
				writer.writeAttribute("p14:bounceEnd", LongFormatter.format(TypeHelper.castTo(Double.valueOf(MathUtil.round(this.bounceEnd * 1000.0F)), 14)));
			}
		}

		this.behavior.writeElement("p", writer, "cBhvr");
		writer.writeEndElement();
	}

	public final float getBy() {
		return this.by;
	}

	/**
	 * Passing Float.NaN removes the attribute from the next write.
	 */
	public final void setBy(float value) {
		this.by = value;
	}

	public final float getFrom() {
		return this.from;
	}

	public final void setFrom(float value) {
		this.from = value;
	}

	public final float getTo() {
		return this.to;
	}

	public final void setTo(float value) {
		this.to = value;
	}

	public final AnimateBehavior getBehavior() {
		return this.behavior;
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"by", "from", "to", "p14:bounceEnd", "cBhvr"});
}
