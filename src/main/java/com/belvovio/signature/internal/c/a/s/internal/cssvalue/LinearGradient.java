/*
 * Holds a CSS linear gradient made of a direction code, an optional angle and a list of colour
 * stops, and renders it as text. toString writes "linear-gradient(", then a corner keyword or an
 * angle converted to degrees, then one hex colour per stop, each optionally followed by a scaled
 * width, and closes the parenthesis. The stops list is used only by toString and is never copied
 * or changed here.
 */
package com.belvovio.signature.internal.c.a.s.internal.cssvalue;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.s.internal.css.CssBorderValue;
import com.belvovio.signature.internal.c.a.s.internal.css.CssWidthValue;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.accessors.Measurement;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Int32Helper;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public class LinearGradient extends CssValue
{
    private final IGenericList<CssBorderValue> stops;
    private final int direction;
    private final CssWidthValue angle;

    public LinearGradient(int direction, CssWidthValue angle, IGenericList<CssBorderValue> stops)
    {
        // Every linear gradient registers type code 1 with the base class.
        super((byte)1);
        this.direction = direction;
        this.angle = angle;
        this.stops = stops;
    }

    public final int getDirection()
    {
        return direction;
    }

    public final CssWidthValue getAngle()
    {
        return angle;
    }

    @Override
    public String toString()
    {
        TextBuilder2 sb = new TextBuilder2();
        sb.append("linear-gradient(");
        String dir = StringHelper.EMPTY;
        // Codes 0 to 3 become short corner keywords; code 4 uses the angle; any other code leaves
        // dir empty, so nothing follows the opening parenthesis.
        switch (getDirection())
        {
            case 0:
                dir = "tl";
                break;
            case 1:
                dir = "tr";
                break;
            case 2:
                dir = "bl";
                break;
            case 3:
                dir = "br";
                break;
            case 4:
                // With a null angle, dir stays empty even for code 4.
                if (getAngle() != null)
                {
                    float angle = 0;
                    // An unrecognised unit leaves angle at 0, so "0" is written; radians scale by
                    // 180/π (π gives 180) and gradians by 0.9 (100 gives 90).
                    switch (getAngle().getLength().getUnit())
                    {
                        case 10: // degrees
                            angle = getAngle().getLength().getValue();
                            break;
                        case 11: // radians
                            angle = (float) (getAngle().getLength().getValue() * 180.0 / Math.PI);
                            break;
                        case 12: // gradians
                            angle = (float) (getAngle().getLength().getValue() * 0.9);
                            break;
                    }
                    // The degree value is turned into text with the fixed US English locale, so
                    // the decimal separator does not depend on the machine's default locale.
                    dir = SingleUtils.compare(angle, StyleResolver.ENGLISH_US_LOCALE);
                }
                break;
        }
        sb.append(dir);

        Iterator<CssBorderValue> stopEnum = stops.iterator();
        try
        {
            while (stopEnum.hasNext())
            {
                CssBorderValue stop = stopEnum.next();
                // Each stop's ARGB integer is written in hex via the "X4" pattern after a comma
                // and '#'.
                sb.appendFormat(", #{0}", new Object[]{Int32Helper.format(stop.getColorValue().getArgb(), "X4")});
                // Only widths with unit code 1 are written, divided by 100, so a width of 50
                // becomes 0.5; widths with other units or a null width add nothing.
                if (stop.getWidth() != null && (stop.getWidth().getUnit() == 1))
                    sb.appendFormat(Measurement.LOCALE, " {0}", new Object[]{SingleUtils.compare(stop.getWidth().getValue() / 100.0F, StyleResolver.ENGLISH_US_LOCALE)});
            }
        } finally {
            // The iterator is disposed only if it implements IDisposable, and the finally block
            // runs even if a stop throws.
            if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(stopEnum, IDisposable.class)) ((IDisposable) stopEnum).dispose();
        }
        sb.append(")");
        return sb.toString();
    }
}
