/*
 * Holds an RGB colour as three floats read from the r, g and b attributes, each given either as a
 * percentage or in thousandths. Reading brings both forms onto one percent scale. On write, the
 * writer's usePercent field picks the form for each channel: it either appends "%" or multiplies
 * by 1000 and rounds half to even. The three channels share identical parse and format steps.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.vendor.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.vendor.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RgbColorElement extends ElementBase {
	private static final KeywordTable COLOR_KEYS = new KeywordTable("r", "g", "b");
	/**
	 * Each channel holds percent units and is NaN until set.
	 */
	private float red;
	private float green;
	private float blue;

	public RgbColorElement(XmlReader reader) {
		this.resetValues();
		readAttributes(reader, (attrName, attrValue) ->
		{
			// Values ending in '%' are percentages; otherwise they are stored in thousandths
			switch (COLOR_KEYS.indexOf(attrName)) {
				case 0: {
					// Example: "50%" strips the sign and gives 50.0, while "50000" divided by 1000
					// also gives 50.0.
					if (attrValue.charAt(attrValue.length() - 1) == '%') {
						this.red = (float) LongFormatter
								.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1));
					} else {
						this.red = ((float) LongFormatter.parseFloat(attrValue) / 1000);
					}
					return true;
				}
				case 1: {
					// Same two forms as red.
					if (attrValue.charAt(attrValue.length() - 1) == '%') {
						this.green = (float) LongFormatter
								.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1));
					} else {
						this.green = ((float) LongFormatter.parseFloat(attrValue) / 1000);
					}
					return true;
				}
				case 2: {
					// Same two forms as red.
					if (attrValue.charAt(attrValue.length() - 1) == '%') {
						this.blue = (float) LongFormatter
								.parseDouble(StringHelper.substring(attrValue, 0, attrValue.length() - 1));
					} else {
						this.blue = ((float) LongFormatter.parseFloat(attrValue) / 1000);
					}
					return true;
				}
				default:
					return false;
			}
		});
		this.readElement(reader);
	}

	public RgbColorElement() {
		this.resetValues();
	}

	private void resetValues() {
		this.red = Float.NaN;
		this.green = Float.NaN;
		this.blue = Float.NaN;
	}

	@Override
	public void write(String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);
		// Example: red 50.0 is written as "50%" when usePercent is set, otherwise as 50000.
		if (writer.usePercent) {
			writer.writeAttribute("r", StringHelper.concat(new String[] { LongFormatter.format(this.red), "%" }));
		} else {
			// The product is cast to float before rounding half to even; 12.3456 becomes about
			// 12345.6 and is written as 12346.
			writer.writeAttribute("r", LongFormatter.format(TypeHelper
					.formatDouble(Double.valueOf(MathUtil.roundToEven((float) (this.red * 1000))), 14)));
		}
		if (writer.usePercent) {
			writer.writeAttribute("g", StringHelper.concat(new String[] { LongFormatter.format(this.green), "%" }));
		} else {
			// Same conversion as red.
			writer.writeAttribute("g", LongFormatter.format(TypeHelper
					.formatDouble(Double.valueOf(MathUtil.roundToEven((float) (this.green * 1000))), 14)));
		}
		if (writer.usePercent) {
			writer.writeAttribute("b", StringHelper.concat(new String[] { LongFormatter.format(this.blue), "%" }));
		} else {
			// Same conversion as red.
			writer.writeAttribute("b", LongFormatter.format(
					TypeHelper.formatDouble(Double.valueOf(MathUtil.roundToEven((float) (this.blue * 1000))), 14)));
		}
		writer.writeEndElement();
	}

	public final float getRed() {
		return this.red;
	}

	public final void setRed(float value) {
		this.red = value;
	}

	public final float getGreen() {
		return this.green;
	}

	public final void setGreen(float value) {
		this.green = value;
	}

	public final float getBlue() {
		return this.blue;
	}

	public final void setBlue(float value) {
		this.blue = value;
	}
}
