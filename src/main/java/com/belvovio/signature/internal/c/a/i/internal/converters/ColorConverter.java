/*
 * Turns a CMX color into an RGB color: the color's value is split into bytes, the converter chosen
 * by the color's model reads them from offset 0, and the three channels it writes through
 * one-element arrays become a Color2.
 */
package com.belvovio.signature.internal.c.a.i.internal.converters;

import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxColor;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.cmx.codec.ColorConversions;

/// Converter of <see cref="CmxColor"/> to <see cref="Color2"/>.
public class ColorConverter implements Converter<CmxColor, Color2> {
    @Override
    public final Color2 convert(CmxColor cmxColor) {
        byte[] bytes = BitConverter2.getBytes(cmxColor.getValue());
        int[] r = new int[] { 0 };
        int[] g = new int[] { 0 };
        int[] b = new int[] { 0 };
        ColorConversions.getConverter(cmxColor.getColorModel()).toRgb(bytes, 0, r, g, b);
        return Color2.fromRgb(r[0], g[0], b[0]);
    }
}
