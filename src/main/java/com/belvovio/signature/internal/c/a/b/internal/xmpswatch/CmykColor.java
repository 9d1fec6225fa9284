/*
 * Swatch color in the CMYK space whose four float components are limited to the inclusive range
 * MIN to MAX (0 to 100). Each setter and the four-argument constructor call checkRange, which
 * throws ArgumentOutOfRangeException2 for a value outside that range. Since the fields start at 0
 * and are only set through the setters, every stored component stays in range. name() takes the
 * base class's attribute text and appends one element per component, in the order black, cyan,
 * magenta, yellow.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.arrayutil.FloatUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.b.internal.helpers.ErrorText;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

public final class CmykColor extends ColorBase {

    private float black;

    public final float getBlack() {
        return black;
    }

    public final void setBlack(float value) {
        checkRange(value, "Black");
        black = value;
    }

    private float cyan;

    public final float getCyan() {
        return cyan;
    }

    public final void setCyan(float value) {
        checkRange(value, "Cyan");
        cyan = value;
    }

    private float magenta;

    public final float getMagenta() {
        return magenta;
    }

    public final void setMagenta(float value) {
        checkRange(value, "Cyan");
        magenta = value;
    }

    private float yellow;

    public final float getYellow() {
        return yellow;
    }

    public final void setYellow(float value) {
        checkRange(value, "Yellow");
        yellow = value;
    }

    /** Constant <code>MAX=100f</code> */
    public static final float MAX = 100f;
    /** Constant <code>MIN=0f</code> */
    public static final float MIN = 0f;

    /**
     * Both ends are inclusive: 0 and 100 pass, while -0.5 and 100.1 throw.
     */
    private void checkRange(float value, String paramName) {
        if (value < MIN || value > MAX) {
            throw new ArgumentOutOfRangeException2("paramName",
                    ErrorText.format("{0}: value should be in range: {1} to {2}",
                            new Object[]{paramName, MIN, MAX}));
        }

    }

    public CmykColor() {
        // Passes the CMYK constant (1), which ColorBase stores as the mode attribute.
        super(ColorSpaceType.CMYK);

    }

    /**
     * The arguments run black, cyan, magenta, yellow; for example, new CmykColor(10, 20, 30, 40)
     * stores black 10, cyan 20, magenta 30 and yellow 40.
     */
    public CmykColor(float black, float cyan, float magenta, float yellow) {
        this();
        checkRange(black, "black");
        checkRange(cyan, "cyan");
        checkRange(magenta, "magenta");
        checkRange(yellow, "yellow");
        setBlack(black);
        setCyan(cyan);
        setMagenta(magenta);
        setYellow(yellow);
    }

    @Override
    public String name() {
        StringBuilderHelper helper = new StringBuilderHelper();
        helper.append(super.name());
        // Each line appends an element whose opening and closing tags use the matching CmykNames
        // constant, with the value text produced by FloatUtil.toStringFloat and a newline after
        // it.
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.CmykNames.BLACK, FloatUtil.toStringFloat(getBlack()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.CmykNames.CYAN, FloatUtil.toStringFloat(getCyan()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.CmykNames.MAGENTA, FloatUtil.toStringFloat(getMagenta()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.CmykNames.YELLOW, FloatUtil.toStringFloat(getYellow()), '\n'});
        return helper.toString();
    }
}
