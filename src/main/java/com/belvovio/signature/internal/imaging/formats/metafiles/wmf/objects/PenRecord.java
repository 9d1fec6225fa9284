/*
 * Holds a pen as a style bit field, a width and a color, and moves it between a Pen2, a ten-byte
 * record body and a GdiPen resource. The Pen2 constructor packs join, cap and dash into the style,
 * and read and writeTo handle the binary layout. playRecord builds a stroke from style and width
 * and registers the resulting pen with the context.
 */
package com.belvovio.signature.internal.imaging.formats.metafiles.wmf.objects;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.draw.Pen2;
import com.belvovio.signature.internal.imaging.formats.metafiles.wmf.paint.GdiPen;
import com.belvovio.signature.internal.metafile.Metafile;

import java.awt.Color;
import java.io.IOException;

public final class PenRecord extends Record
{
    short penStyle;
    short penWidth;
    Color penColor;
    public PenRecord() {}
    public PenRecord(Color penColor) { this.penColor = penColor; }
    public PenRecord(Pen2 pen)
    {
        this.penColor = ArgbColor.toAwtColorOrNull(pen.getBrushColor());
        // Join 0 maps to 8192 and join 1 to 4096; cap 0 maps to 512 and cap 1 to 256; any other
        // value contributes 0. Example: join 1, cap 0 and dash style 2 give 4096 | 512 | 2 = 4610.
        int join = 0;
        switch (pen.getLineJoin())
        {
            case 0:
                join = 8192;
                break;
            case 1:
                join = 4096;
                break;
        }
        int capType = 0;
        switch (pen.getEndCap())
        {
            case 0:
                capType = 512;
                break;
            case 1:
                capType = 256;
                break;
        }
        this.penStyle = (short)(join | capType | pen.getDashStyle());
        // Narrowed to short, so widths outside the 16-bit range wrap.
        this.penWidth = (short)pen.getWidth();
    }
    @Override
    public int getType() { return 762; }
    @Override
    public void read(byte[] buffer, int position, int length) throws RenderException, IOException
    {
        this.penStyle = ByteUtils.readShort(buffer, position);
        position += 2;
        this.penWidth = ByteUtils.readShort(buffer, position);
        // Skips the two bytes after the width, so the four-byte color is read at offset 6.
        position += 2 + 2;
        this.penColor = ByteUtils.readColor(buffer, position);
    }
    /**
     * Style, width, a two-byte field and a four-byte color: 10 bytes in all.
     */
    @Override
    public int getBodySize() { return 2 + 2 + 2 + 4; }
    @Override
    public void playRecord(RenderingContext context, Metafile metafile, int index) throws RenderException
    {
        GdiPen pen = new GdiPen(GdiPen.createStroke(this.penStyle, this.penWidth), this.penColor);
        context.addResource(pen);
        super.playRecord(context, metafile, index);
    }
    @Override
    public int writeTo(byte[] buffer, int position)
    {
        ByteUtils.writeShort(buffer, position, this.penStyle);
        position += 2;
        ByteUtils.writeShort(buffer, position, this.penWidth);
        position += 2;
        ByteUtils.writeShort(buffer, position, this.penWidth);
        position += 2;
        ByteUtils.writeColor(buffer, position, this.penColor);
        return position + 4;
    }
}
