/*
 * Record holding several polygons. Its layout is a polygon count, then one point count per
 * polygon, then all points back to back in polygon order. writeBytes, getRecordSize and
 * writeRecordSize all follow this layout, and play hands the whole array to the renderer's
 * polyPolygon in one call.
 */
package com.belvovio.signature.internal.c.a.b.internal.wmf3;

import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.imaging.metafile.wmf.internal.exceptions.FormatException2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import com.belvovio.signature.internal.metafile.records4.Record;
import java.awt.Point;
import java.io.IOException;

public final class PolyPolygonRecord extends Record {

    /**
     * The outer index is the polygon, and each inner array holds its points in stored order.
     */
    Point[][] polygons;

    public PolyPolygonRecord () {}

    public PolyPolygonRecord (Point[][] polygons) {
        this.polygons = polygons;
    }

    @Override
    public void writeBytes(byte[] data, int offset, int dataSize) throws FormatException2, IOException {
        int polygonsNumber = ByteCodec.readShort(data, offset);
        offset += 2;
        polygons = new Point[polygonsNumber][];
        int countForAll = 0;

        // This first pass only sizes the inner arrays, because every point count comes before the
        // first point.
        for (int i = 0; i < polygonsNumber; i++) {
            int count = ByteCodec.readShort(data, offset);
            offset += 2;
            polygons[i] = new Point[count];
            countForAll += count;
        }
        // The second pass reads the points, 4 bytes each, continuing from where the counts ended.
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++, offset += 4) {
                polygons[i][j] = ByteCodec.readShortPoint(data, offset);
            }
        }
    }

    @Override
    public int getRecordType() {
        return 1336;
    }

    @Override
    public int getRecordSize() {
        int countForAll = 0;

        for (int i = 0; i < polygons.length; i++) {
            countForAll += polygons[i].length;
        }

        // For example, two polygons of 3 and 4 points give 2 + 2 * 2 + 7 * 4 = 34 bytes.
        return 2 + polygons.length * 2 + countForAll * 4;
    }

    @Override
    public int writeRecordSize(byte[] bytes, int offset) {
        ByteCodec.writeShort(bytes, offset, (short) polygons.length);
        offset += 2;

        // All counts are written before any point, which matches the two passes in writeBytes.
        for (int i = 0; i < polygons.length; i++) {
            ByteCodec.writeShort(bytes, offset, (short) polygons[i].length);
            offset += 2;
        }
        for (int i = 0; i < polygons.length; i++) {
            for (int j = 0; j < polygons[i].length; j++, offset += 4) {
                ByteCodec.writeShortPoint(bytes, offset, polygons[i][j]);
            }
        }

        return offset;
    }

    @Override
    public void play(MetafileRenderer renderer, Metafile metafile, int callCount) throws FormatException2 {
        renderer.polyPolygon(polygons);

        super.play(renderer, metafile, callCount);
    }
}
