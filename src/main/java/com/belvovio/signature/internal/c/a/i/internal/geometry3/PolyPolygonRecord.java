/*
 * Holds several polygons, each an array of points, and renders them together with one polyPolygon
 * call. The byte layout is a polygon count, then one 16-bit point count per polygon, then every
 * polygon's points in order at four bytes each. read sizes all the inner arrays from the counts
 * before filling any of them, since all counts precede the point data; write and getDataSize
 * follow the same layout.
 */
package com.belvovio.signature.internal.c.a.i.internal.geometry3;

import java.awt.Point;
import java.io.IOException;

import com.belvovio.signature.internal.imaging.core.graphics.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.imaging.core.graphics.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.c.a.i.internal.metafile4.Metafile;
import com.belvovio.signature.internal.graphics.canvas.GraphicsCanvas;

public final class PolyPolygonRecord extends com.belvovio.signature.internal.core.awt.imaging.internal.base.Record {

    Point[][] polygons;

    public PolyPolygonRecord() {
    }

    public PolyPolygonRecord(Point[][] polygons) {
        this.polygons = polygons;
    }

    @Override
    public void read(byte[] content, int offset, int length) throws EmfException2, IOException {
        // Counts here are read as signed shorts; a negative value makes the array allocation throw
        // NegativeArraySizeException.
        int polyCount = BinaryAccessor.readShort(content, offset);
        offset += 2;

        this.polygons = new Point[polyCount][];

        int extra = 0;
        for (int polyIndex = 0; polyIndex < polyCount; polyIndex++) {
            final int itemCount = BinaryAccessor.readShort(content, offset);
            offset += 2;

            this.polygons[polyIndex] = new Point[itemCount];
            extra += itemCount;
        }

        // offset carries on past the last count, so the point data begins right after the count
        // table.
        for (int polyIndex = 0; polyIndex < this.polygons.length; polyIndex++) {
            for (int pointIndex = 0; pointIndex < this.polygons[polyIndex].length; pointIndex++, offset += 4) {
                this.polygons[polyIndex][pointIndex] = BinaryAccessor.readPointShort(content, offset);
            }
        }
    }

    @Override
    public int getType() {
        return 0x538;
    }

    @Override
    public int getDataSize() {
        int size = 0;

        for (int i = 0; i < this.polygons.length; i++) {
            size += this.polygons[i].length;
        }

        // Example: polygons of 3 and 4 points need 2 + 2 * 2 + 7 * 4 = 34 bytes.
        return 2 + this.polygons.length * 2 + size * 4;
    }

    @Override
    public int write(byte[] dst, int dstOffset) {
        BinaryAccessor.writeShort(dst, dstOffset, (short) this.polygons.length);
        dstOffset += 2;

        for (int i = 0; i < this.polygons.length; i++) {
            // All counts are written before any points so that read can size every polygon before
            // reading coordinates.
            BinaryAccessor.writeShort(dst, dstOffset, (short) this.polygons[i].length);
            dstOffset += 2;
        }

        for (int polyIndex = 0; polyIndex < this.polygons.length; polyIndex++) {
            for (int pointIndex = 0; pointIndex < this.polygons[polyIndex].length; pointIndex++, dstOffset += 4) {
                BinaryAccessor.writePointShort(dst, dstOffset, this.polygons[polyIndex][pointIndex]);
            }
        }

        return dstOffset;
    }

    @Override
    public void render(GraphicsCanvas canvas, Metafile metafile, int depth) throws EmfException2 {
        canvas.polyPolygon(this.polygons);
        super.render(canvas, metafile, depth);
    }
}
