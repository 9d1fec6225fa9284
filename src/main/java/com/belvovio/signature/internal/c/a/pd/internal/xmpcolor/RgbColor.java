/*
 * Holds an RGB color as three bytes and writes it out as XMP, appending red, green and blue
 * elements after the base color fields. No channel value is range-checked, so any byte is
 * accepted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmpcolor;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.xmpkeys.ColorXmpKeys;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;

public final class RgbColor extends ColorBase
{
    /**
     * Java bytes are signed, so a channel value above 127, such as 200, is stored as (byte) 200,
     * which is -56.
     */
    private byte red;
    private byte green;
    private byte blue;

    public RgbColor()
    {
        super(0x2);
    }

    public RgbColor(byte R, byte G, byte B)
    {
        this();
        // The fields are assigned directly. The setters do nothing more than assign, so this has
        // the same effect as calling them.
        this.red = R;
        this.green = G;
        this.blue = B;
    }

    public byte getRed()
    {
        return red;
    }

    public void setRed(byte value)
    {
        red = value;
    }

    public byte getGreen()
    {
        return green;
    }

    public void setGreen(byte value)
    {
        green = value;
    }

    public byte getBlue()
    {
        return blue;
    }

    public void setBlue(byte value)
    {
        blue = value;
    }

    @Override
    public String toXml()
    {
        TextBuilder2 sb = new TextBuilder2();
        sb.append(super.toXml());
        // Each channel is written through ByteFormatter in red, green, blue order, and each
        // element is followed by a newline.
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.RgbXmpKeys.RED, ByteFormatter.format(red), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.RgbXmpKeys.GREEN, ByteFormatter.format(green), '\n'});
        sb.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{ColorXmpKeys.RgbXmpKeys.BLUE, ByteFormatter.format(blue), '\n'});

        return sb.toString();
    }
}
