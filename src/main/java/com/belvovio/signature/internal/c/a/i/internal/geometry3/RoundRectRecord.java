/*
 * Describes a rectangle with rounded corners: two corner sizes stored ahead of the bounds that
 * RectangleRecord reads and writes. read and write handle arcHeight then arcWidth as 16-bit values
 * before delegating, and getDataSize adds their 4 bytes to the parent's size. render builds a
 * RoundRectangle2D from the bounds and corner sizes, adds it to the canvas and passes it to
 * syncDevice only when shouldFill is true.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.geom.RoundRectangle2D;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class RoundRectRecord extends com.belvovio.signature.internal.imaging.core.graphics.internal.records.RectangleRecord {

    short arcWidth;
    short arcHeight;

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        arcHeight = BinaryAccessor.readShort(content, offset);
        offset += 2;

        arcWidth = BinaryAccessor.readShort(content, offset);
        offset += 2;

        // The parent reads the rectangle from the offset past the 4 corner bytes, the same order
        // write uses.
        super.read(content, offset, length);
    }

    @Override
    public int getType() {
        return 0x61C;
    }

    @Override
    public int getDataSize() {
        return super.getDataSize() + 4;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writeShort(dst, dstOffset, this.arcHeight);
        dstOffset += 2;

        BinaryAccessor.writeShort(dst, dstOffset, this.arcWidth);
        dstOffset += 2;

        return super.write(dst, dstOffset);
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        // RoundRectangle2D takes the full width and height of the corner arcs, so for example 20
        // by 10 rounds each corner with a 10 by 5 radius.
        RoundRectangle2D.Float roundRect = new RoundRectangle2D.Float(this.bounds.x, this.bounds.y,
            this.bounds.width, this.bounds.height, this.arcWidth, this.arcHeight);

        canvas.addShape(roundRect);

        if (canvas.shouldFill()) {
            canvas.syncDevice(roundRect);
        }

        super.render(canvas, metafile, depth);
    }
}
