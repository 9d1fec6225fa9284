/*
 * Writes a gradient body with no tag framing of its own: a byte of fields whose last 4 bits hold
 * the stop count, then 5 bytes per stop, a ratio byte followed by RGBA. Without a colour blend it
 * writes two stops, the end colour at ratio 0 and the start colour at 0xFF. Otherwise it writes
 * one stop per blend entry, with the position scaled by 255.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.drawing9.LinearGradientBrush2;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;

public class GradientWriter extends RecordWriterBase {
    public GradientWriter(ExportContext context) {
        super(context);
    }

    public final void writeGradient(LinearGradientBrush2 brush) {
        getWriter().writeUnsignedBits(0x02, 2, false);
        getWriter().writeUnsignedBits(0, 2, false);
        if (brush.getColorBlend() == null)
        {
            getWriter().writeUnsignedBits(2, 4, false);
            writeGradientStop(brush.getEndColor(), (byte)0x00);
            writeGradientStop(brush.getStartColor(), (byte)0xFF);
        }
        else
        {
            // The count occupies 4 bits, so a blend may have at most 15 entries.
            getWriter().writeUnsignedBits(brush.getColorBlend().length, 4, false);
            for (int i = 0; i<brush.getColorBlend().length; i++)
            {
                writeGradientStop(brush.getColorBlend()[i].getColor(), TypeHelper.toFixedRounded(brush.getColorBlend()[i].getPosition() * 255.0F, 13));
            }
        }
    }

    private void writeGradientStop(ArgbColor color, byte position) {
        // Ratio
        this.getWriter().writeByte(position & 0xff);
        this.getWriter().writeRgba(color);
    }
}
