/*
 * Swatch color in the RGB space holding red, green and blue as Java bytes; the setters accept any
 * byte without a range check. name() appends one element per channel after the base attribute
 * text, in the order red, green, blue.
 */
package com.belvovio.signature.internal.c.a.b.internal.xmpswatch;

import com.belvovio.signature.internal.arrayutil.ByteMethods;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.StringBuilderHelper;

public final class RgbColor extends ColorBase {

    /**
     * Java bytes are signed, so channel values 128 to 255 are held as negatives; for example, 200
     * is stored as (byte) -56.
     */
    private byte red;

    public final byte getRed() {
        return red;
    }

    public final void setRed(byte value) {
        red = value;
    }

    private byte green;

    public final byte getGreen() {
        return green;
    }

    public final void setGreen(byte value) {
        green = value;
    }

    private byte blue;

    public final byte getBlue() {
        return blue;
    }

    public final void setBlue(byte value) {
        blue = value;
    }

    public RgbColor() {
        // Passes the RGB constant (2) as the mode.
        super(ColorSpaceType.RGB);
    }

    public RgbColor(byte red, byte green, byte blue) {
        this();
        setRed(red);
        setGreen(green);
        setBlue(blue);
    }

    @Override
    public String name() {
        StringBuilderHelper helper = new StringBuilderHelper();
        helper.append(super.name());
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.RgbNames.RED, ByteMethods.toString(getRed()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.RgbNames.GREEN, ByteMethods.toString(getGreen()), '\n'});
        helper.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{XmpSwatchNames.RgbNames.BLUE, ByteMethods.toString(getBlue()), '\n'});
        return helper.toString();
    }
}
