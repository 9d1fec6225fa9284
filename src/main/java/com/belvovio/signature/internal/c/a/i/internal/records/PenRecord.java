/*
 * Stores a pen as flags, an extra value and a color in a fixed 10-byte layout: flags, extra, extra
 * again, then the color. Rendering turns flags and extra into a stroke through
 * DashPatterns.createStroke and adds it, with the color, to the canvas object table.
 */
package com.belvovio.signature.internal.c.a.i.internal.records;

import com.belvovio.signature.internal.imaging.bmp.DashPatterns;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;
import com.belvovio.signature.internal.graphics.Color2;
import com.belvovio.signature.internal.graphics.Pen2;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;
import com.belvovio.signature.internal.wmf.records2.PenAttributes;

import java.awt.Color;
import java.io.IOException;

public final class PenRecord extends Record {
    short flags;
    short extra;
    Color color;

    public PenRecord() {
    }

    public PenRecord(PenAttributes pen) {
        // Here flags takes the line width and extra takes the line cap, which is a different
        // mapping from the one the Pen2 constructor uses.
        this.color = pen.getLineStyle().getColor();
        this.flags = (short) pen.getLineWidth();
        this.extra = (short) pen.getLineCap();
    }

    public PenRecord(Color color) {
        // Flags and extra stay 0.
        this.color = color;
    }

    public PenRecord(Pen2 pen) {
        this.color = Color2.toAwtColor(pen.getColor());

        int flags = 0;
        // Line join and end cap each select a single high bit, and the dash style is ORed into the
        // same short. For example, join 1, cap 0 and dash style 2 give 0x1000|0x0200|0x0002 =
        // 0x1202. Join or cap values other than 0 and 1 add no bit.
        switch (pen.getLineJoin()) {
            case 0:
                flags |= 0x2000;
                break;
            case 1:
                flags |= 0x1000;
                break;
            default:
                break;
        }

        switch (pen.getEndCap()) {
            case 0:
                flags |= 0x0200;
                break;
            case 1:
                flags |= 0x0100;
                break;
            default:
                break;
        }

        flags |= pen.getDashStyle();
        this.flags = (short) flags;
        this.extra = (short) pen.getWidth();
    }

    @Override
    public void read(byte[] buffer, int offset, int fileOffset) throws EmfException2, IOException {
        this.flags = BinaryAccessor.readShort(buffer, offset);
        offset += 2;
        this.extra = BinaryAccessor.readShort(buffer, offset);
        // The width value is stored twice.
        offset += 4;

        this.color = BinaryAccessor.readColor(buffer, offset);
    }

    @Override
    public int getType() {
        return 762;
    }

    @Override
    public int getDataSize() {
        // 2+2+2+4 bytes, matching what write emits.
        return 10;
    }

    @Override
    public int write(byte[] output, int offset) {
        BinaryAccessor.writeShort(output, offset, this.flags);
        offset += 2;
        BinaryAccessor.writeShort(output, offset, this.extra);
        offset += 2;
        // extra is written a second time to fill the repeated slot that read skips over.
        BinaryAccessor.writeShort(output, offset, this.extra);
        offset += 2;
        BinaryAccessor.writeColor(output, offset, this.color);
        offset += 4;
        return offset;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile meta, int offset) throws EmfException2 {
        canvas.addObject(new DashPatterns(DashPatterns.createStroke(this.flags, this.extra), this.color));
        super.render(canvas, meta, offset);
    }
}
