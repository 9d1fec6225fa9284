/*
 * Reads, writes and plays a set of polygons stored as a signed 16-bit polygon count, then one
 * 16-bit point count per polygon, then all points of all polygons back to back. Reading sizes
 * every sub-array from the count table first and only then fills them in order, and writeTo
 * mirrors that order. Playback hands the whole array to the context in one call.
 */
package com.belvovio.signature.internal.c.a.a.g.metafilerecords;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.external.graphics.imaging.vector.records.Record;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;
import com.belvovio.signature.internal.metafile.Metafile;
import java.awt.Point;
import java.io.IOException;

public final class PolyPolygonRecord extends Record {

    Point[][] polygons;

    @Override
    public void read(byte[] bytes, int startIndex, int length) throws RenderException, IOException {
        short count = ByteUtils.readShort(bytes, startIndex);
        startIndex += 2;
        // Rejects negative counts, and also a count table that would not fit in the bytes after
        // the count.
        if (count < 0 || (long) count * 2 > (long) bytes.length - startIndex) {
            throw new IOException("Invalid polygon count: " + count);
        }
        polygons = new Point[count][];
        long pc = 0;
        // Bytes left for point data once the count table is skipped. pc keeps a running total of
        // points, so each step checks the sum so far against this, not just one polygon.
        long available = (long) bytes.length - startIndex - (long) count * 2;
        for (int i = 0; i < count; i++) {
            short numPoints = ByteUtils.readShort(bytes, startIndex);
            startIndex += 2;
            pc += numPoints;
            if (numPoints < 0 || pc * 4 > available) {
                throw new IOException("Invalid polygon point count: " + numPoints);
            }
            polygons[i] = new Point[numPoints];
        }

        // startIndex now sits just past the count table, at the first point of the first polygon.
        for (int i = 0; i < polygons.length; i++)
            for (int j = 0; j < polygons[i].length; j++) {
                polygons[i][j] = ByteUtils.readPointShort(bytes, startIndex);
                startIndex += 4;
            }

    }

    @Override
    public int getSize() {
        return 1336;
    }


    @Override
    public int getBodySize() {
        int x = 0;
        for (int i = 0; i < polygons.length; i++)
            x += polygons[i].length;
        // For example, polygons of 3 and 4 points give 2 + 2*2 + 7*4 = 34 bytes.
        return 2 + polygons.length * 2 + x * 4;
    }

    @Override
    public int writeTo(byte[] byteBuf, int startIndex) {
        ByteUtils.writeShort(byteBuf, startIndex, (short) polygons.length);
        startIndex += 2;
        for (int i = 0; i < polygons.length; i++) {
            ByteUtils.writeShort(byteBuf, startIndex, (short) polygons[i].length);
            startIndex += 2;
        }
        for (int i = 0; i < polygons.length; i++)
            for (int j = 0; j < polygons[i].length; j++) {
                ByteUtils.writePointShort(byteBuf, startIndex, polygons[i][j]);
                startIndex += 4;
            }
        return startIndex;
    }

    @Override
    public void playRecord(RenderingContext renderingContext, Metafile metafile, int snObject) throws RenderException {
        renderingContext.fillAndDrawPolygons(polygons);
        super.playRecord(renderingContext, metafile, snObject);
    }
}
