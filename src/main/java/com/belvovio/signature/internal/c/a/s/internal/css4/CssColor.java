/*
 * Holds a color as three or four component nodes and builds its text once in the constructor, as
 * "rgb(r, g, b)" or "rgba(r, g, b, a)". getCssText returns that stored text, and getColor passes
 * the components to CssColorValue with alpha first. The static factories wrap each float as a
 * CssFloatLength with unit index 1, which adds no unit suffix. Setting the text always throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.css4;

import com.belvovio.signature.internal.c.a.s.internal.nodes.SettingsException;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssColorValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class CssColor extends CssValueBase {
	public CssColor(StringNode r, StringNode g, StringNode b) {
		super((short)25);
		this.red = r;
		this.green = g;
		this.blue = b;
		// With only three components, alpha is set to CssConstants.CssValues.INITIAL so that
		// getColor can still build a four-part CssColorValue.
		this.alpha = CssConstants.CssValues.INITIAL;
		String a1;
		{
			// The text is taken from each component's getCssText at construction time and is not
			// rebuilt afterwards.
			a1 = StringHelper.format("rgb({0}, {1}, {2})", new Object[] { r.getCssText(), g.getCssText(), b.getCssText() });
		}
		this.cssText = a1;
	}

	public CssColor(StringNode alpha, StringNode red, StringNode green, StringNode blue) {
		super((short)25);
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
		String a1;
		{
			// Alpha is the first parameter but goes in the last slot of the text, after red, green
			// and blue.
			a1 = StringHelper.format("rgba({0}, {1}, {2}, {3})", 
					new Object[] { red.getCssText(), green.getCssText(), blue.getCssText(), alpha.getCssText() });
		}

		this.cssText = a1;
	}

	public static CssColor rgb3(float r, float g, float b) {
		// Unit index 1 selects the first entry of CssFloatLength.units, so each component prints
		// as a bare number.
		return new CssColor(CssFloatLength.of(r, (short)1), CssFloatLength.of(g, (short)1), CssFloatLength.of(b, (short)1));
	}

	// the first component is passed on as the alpha value
	public static CssColor rgba3(float alpha, float red, float green, float blue) {
		return new CssColor(CssFloatLength.of(alpha, (short)1), CssFloatLength.of(red, (short)1), CssFloatLength.of(green, (short)1),
				CssFloatLength.of(blue, (short)1));
	}

	private StringNode red;

	private StringNode green;

	private StringNode blue;

	private StringNode alpha;

	private final String cssText;

	@Override
	public String getCssText() {
		return cssText;
	}


	@Override
	public void setCssText(String value) {
		// The color cannot be changed through its text: any call throws SettingsException.
		throw new SettingsException((byte)15);
	}

	@Override
	public CssColorValue getColor() {
		// The argument order here is alpha, red, green, blue, which is not the order the text
		// uses.
		return new CssColorValue(alpha, red, green, blue);
	}
}
