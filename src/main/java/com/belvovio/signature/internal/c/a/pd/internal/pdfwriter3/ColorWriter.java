/*
 * Serializes a gradient fill into the bit stream as a fixed header followed by its stops, each
 * stop a one-byte offset and an RGBA color. A ColorStop without an explicit stop array is written
 * as a two-stop gradient from its start color to its end color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.core.internal.foundation.drawing.ColorStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;

public class ColorWriter extends ContentWriterBase {
    public ColorWriter(PdfWriter writer) {
        super(writer);
    }

    public void writeColors(ColorStop colorStop) {
        //write gradient type
        getBitWriter().writeBits(2, 2, false);
        //write SpreadMode
        getBitWriter().writeBits(0, 2, false);
        //write Stops count
        if (colorStop.getStops() == null) {
            // With no stop array, the two synthetic stops written below are the only ones, so the
            // 4-bit count field is 2.
            getBitWriter().writeBits(2, 4, false);
        } else {
            getBitWriter().writeBits(colorStop.getStops().length, 4, false);
        }
        //write Stops
        if (colorStop.getStops() == null) {
            writeColorEntry(colorStop.getStartColor(), (byte) 0x00);
            writeColorEntry(colorStop.getEndColor(), (byte) 0xFF);
        } else {
            for (int i = 0; i < colorStop.getStops().length; i++) {
                // The offset maps the range 0..1 onto 0..255 by truncation; for example, 0.5 gives
                // 127.5, which is written as 127.
                writeColorEntry(colorStop.getStops()[i].getColor(), (byte) (int) (colorStop.getStops()[i].getOffset() * 255.0F));
            }
        }
    }

    private void writeColorEntry(DrColor color, byte offset) {
        getBitWriter().writeByte(offset & 0xFF);
        getBitWriter().writeRgbaColor(color);
    }
}
