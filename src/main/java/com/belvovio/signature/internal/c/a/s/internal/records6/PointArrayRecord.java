/*
 * Reads a 16-bit point count followed by that many 4-byte points into an array that subclasses
 * hand to the renderer. A count of zero gives an empty array.
 */
package com.belvovio.signature.internal.c.a.s.internal.records6;

import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Point;
import java.io.IOException;

public abstract class PointArrayRecord extends PayloadBase
{
    protected Point[] points;
    
    protected PointArrayRecord() {
    }
    
    protected PointArrayRecord(final Point[] points) {
        this.points = points;
    }
    
    @Override
    public void read(final byte[] data, final int offset, final int length) throws ChainedException, IOException {
        int position = offset;
        final int count = ByteReader.readUInt16(data, position);
        position += 2;
        // Checked in long arithmetic before allocating: a count of 3 needs 12 bytes after the
        // count, measured against the end of the whole array.
        if ((long)count * 4L > (long)data.length - position) {
            throw new ChainedException("MetafileImage broken.");
        }
        this.points = new Point[count];
        for (int i = 0; i < count; ++i) {
            this.points[i] = ByteReader.readPoint(data, position);
            position += 4;
        }
    }
}
