/*
 * Turns a ModelValue into an RGB Color2. The raw value is read into bytes, and a ColorModelDecoder
 * chosen by the value's model decodes them from offset 0 into red, green and blue ints.
 * Color2.fromRgb then builds the color from them; the class keeps no state between calls.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.paint2;

import com.belvovio.signature.internal.c.a.pd.internal.graphics8.ModelValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.brushes.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ByteReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.converters.ColorModelDecoder;

public class ColorReader implements Entity2<ModelValue, Color2> {    @Override
    public final Color2 convert(ModelValue color) {
        byte[] valueBytes = ByteReader.readBytes(color.getValue());

        int r;
        int g;
        int b;
        {
            // One-element arrays act as out-parameters, and decode writes each channel into index
            // 0.
            int[] r_dref = new int[1];
            int[] g_dref = new int[1];
            int[] b_dref = new int[1];
            ColorModelDecoder.forModel(color.getModel()).decode(valueBytes, 0, r_dref, g_dref, b_dref);
            r = r_dref[0];
            g = g_dref[0];
            b = b_dref[0];
        }

        return Color2.fromRgb(r, g, b);
    }

}
