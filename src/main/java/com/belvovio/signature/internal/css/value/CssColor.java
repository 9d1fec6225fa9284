/*
 * Holds a color value with type code 27, built from three or four component values. The text is
 * rendered once, at construction, into an rgb(...) or rgba(...) string that getDisplay then
 * returns unchanged. The rgb2 and rgba2 factories wrap plain floats as CssNumeric values with unit
 * 1 before calling the matching constructor.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;

public class CssColor extends CssValue {

    private ShortValue first;
    private ShortValue second;
    private ShortValue third;
    private ShortValue fourth;
    private final String cssText;

    public CssColor(ShortValue red, ShortValue green, ShortValue blue) {
        super((short) 27);
        first = red;
        second = green;
        third = blue;
        // With no alpha given, the fourth slot takes a constant from CssValues.StyleConstants, yet
        // the text keeps the three-part rgb form.
        fourth = CssValues.StyleConstants.twoFiftyFivePx;

        cssText = StringUtils.format("rgb({0}, {1}, {2})", new Object[]{red.getDisplay(), green.getDisplay(), blue.getDisplay()});
    }

    // Alpha comes first, followed by red, green and blue.
    public CssColor(ShortValue alpha, ShortValue red, ShortValue green, ShortValue blue) {
        super((short) 27);
        first = red;
        second = green;
        third = blue;
        fourth = alpha;

        // Alpha is the first parameter, but the text lists it last, after red, green and blue.
        cssText = StringUtils.format("rgba({0}, {1}, {2}, {3})", new Object[]{red.getDisplay(), green.getDisplay(), blue.getDisplay(), alpha.getDisplay()});
    }

    public static CssColor rgb2(float r, float g, float b) {
        return new CssColor(CssNumeric.create(r, (short) 1), CssNumeric.create(g, (short) 1), CssNumeric.create(b, (short) 1));
    }

    public static CssColor rgba2(float a, float r, float g, float b) {
        return new CssColor(CssNumeric.create(a, (short) 1), CssNumeric.create(r, (short) 1), CssNumeric.create(g, (short) 1), CssNumeric.create(b, (short) 1));
    }

    @Override
    public String getDisplay() {
        return cssText;
    }
}
