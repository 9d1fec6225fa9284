/*
 * Writes exactly paletteSize RGB triples. Colors are taken in order until paletteSize or the list
 * runs out, remaining slots get the fill color, and extra entries are ignored.
 */
package com.belvovio.signature.internal.c.a.s.internal.gifencoding;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.drawing9.RgbColor;
import com.belvovio.signature.internal.io4.Stream2;

public class PaletteWriter {
    public static void writePalette(Stream2 output, int paletteSize, IGenericList<RgbColor> colors, RgbColor fill) {
        int i = 0;
        while (((i < paletteSize) && (i < colors.size()))) {
            RgbColor color = colors.get_Item(i).duplicate();
            output.writeByte(color.red);
            output.writeByte(color.green);
            output.writeByte(color.blue);
            i++;
        }
        // For example, paletteSize 4 with two colors writes those two colors, then two fill
        // triples, 12 bytes in all.
        while (i < paletteSize) {
            output.writeByte(fill.red);
            output.writeByte(fill.green);
            output.writeByte(fill.blue);
            i++;
        }
    }
}
