/*
 * Reads several polygons at once: a polygon count, one 16-bit point count per polygon, then all
 * points back to back. On play it passes the nested arrays to the renderer. Two size checks run
 * before anything is allocated.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Point;
import java.io.IOException;

public final class PolyPolygonRecord extends PayloadBase
{
    Point[][] polygons;
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        final int polygonCount = ByteReader.readUInt16(data, position);
        position += 2;
        // Each point count takes 2 bytes, so that many bytes must remain before the counts are
        // read.
        if ((long)polygonCount * 2L > (long)data.length - position) {
            throw new ChainedException("MetafileImage broken.");
        }
        final int[] pointCounts = new int[polygonCount];
        // Summed in a long so that large counts cannot wrap before the second check.
        long totalPoints = 0;
        for (int i = 0; i < polygonCount; ++i) {
            final int pointCount = ByteReader.readUInt16(data, position);
            position += 2;
            pointCounts[i] = pointCount;
            totalPoints += pointCount;
        }
        // Two polygons of 3 and 4 points need 7 times 4, that is 28 bytes after the counts.
        if (totalPoints * 4L > (long)data.length - position) {
            throw new ChainedException("MetafileImage broken.");
        }
        this.polygons = new Point[polygonCount][];
        for (int i = 0; i < polygonCount; ++i) {
            this.polygons[i] = new Point[pointCounts[i]];
        }
        // Points fill the polygons in order, so the first polygon takes the first points read.
        for (int j = 0; j < this.polygons.length; ++j) {
            for (int k = 0; k < this.polygons[j].length; ++k) {
                this.polygons[j][k] = ByteReader.readPoint(data, position);
                position += 4;
            }
        }
    }
    
    @Override
    public int getType() {
        return 1336;
    }
    
    @Override
    public void play(final AbstractRenderer abstractRenderer, final Metafile metafile, final int flags) throws ChainedException {
        abstractRenderer.polyPolygon(this.polygons);
        super.play(abstractRenderer, metafile, flags);
    }
}
