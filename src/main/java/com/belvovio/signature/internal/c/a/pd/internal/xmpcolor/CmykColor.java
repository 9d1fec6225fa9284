/*
 * Holds a CMYK color as four float percentages and writes it out as XMP. Every constructor and
 * setter path runs checkRange, so each stored channel lies between 0 and 100 inclusive. toXml
 * appends the four channel elements after the base color fields.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpkeys.ColorXmpKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.NumberFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;

public final class CmykColor extends ColorBase
{
    private float black;
    private float cyan;
    private float magenta;
    private float yellow;

    public static final float MAX_VALUE = 100.0f;
    public static final float MIN_VALUE = 0.0f;

    public CmykColor()
    {
        // Mode 0x1 is the value that ColorMode.CMYK names.
        super(0x1);
    }

    public CmykColor(float K, float C, float M, float Y)
    {
        this();
        // All four values are checked before any is assigned, so a bad argument in any position
        // throws before a field changes. The lower-case channel names used here are the ones that
        // appear in the exception message for constructor calls.
        checkRange(K, "black");
        checkRange(C, "cyan");
        checkRange(M, "magenta");
        checkRange(Y, "yellow");

        setBlack(K);
        setCyan(C);
        setMagenta(M);
        setYellow(Y);
    }

    public float getBlack()
    {
        return black;
    }

    public void setBlack(float value)
    {
        checkRange(value, "Black");
        black = value;
    }

    public float getCyan()
    {
        return cyan;
    }

    public void setCyan(float value)
    {
        checkRange(value, "Cyan");
        cyan = value;
    }

    public float getMagenta()
    {
        return magenta;
    }

    public void setMagenta(float value)
    {
        checkRange(value, "Magenta");
        magenta = value;
    }

    public float getYellow()
    {
        return yellow;
    }

    public void setYellow(float value)
    {
        checkRange(value, "Yellow");
        yellow = value;
    }

    /**
     * Bounds are inclusive: 0.0f and 100.0f pass, while 100.5f or -0.1f throws
     * ArgumentOutOfRangeException with a message that names the channel and the allowed range.
     */
    private static void checkRange(float color, String channel)
    {
        if (color < 0.0f || color > 100.0f)
        {
            throw new ArgumentOutOfRangeException("paramName", StringUtils.format("{0}: value should be in range: {1} to {2}",
                                                                         new Object[]{channel, 0.0f, 100.0f}));
        }
    }

    @Override
    public String toXml()
    {
        // The base fields come first, then black, cyan, magenta and yellow in that fixed order,
        // each as a <key>value</key> element followed by a newline.
        TextBuilder2 sb = new TextBuilder2();
        sb.append(super.toXml());
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.CmykXmpKeys.BLACK, NumberFormatter.format(black), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.CmykXmpKeys.CYAN, NumberFormatter.format(cyan), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.CmykXmpKeys.MAGENTA, NumberFormatter.format(magenta), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.CmykXmpKeys.YELLOW, NumberFormatter.format(yellow), '\n'});
        return sb.toString();
    }
}
