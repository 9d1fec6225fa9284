/*
 * Abstract record that reads a rectangle and then a RegionShape whose bounds begin 20 bytes after
 * the start index.
 */
package com.belvovio.signature.internal.c.a.s.internal.emf5;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.wmf4.RegionShape;
import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectangleAndPayloadRecord extends RecordBase {
    Rectangle bounds; // 0x10 bytes
    public RegionShape payload;

    @Override
    public void readFrom(byte[] buf, int startIndex, int size) throws ChainedException, IOException {
        this.bounds = ByteReader.readRectangle(buf, startIndex);
        // Skips the 16 rectangle bytes and then 4 more, so with startIndex 8 the rectangle is read
        // at 8 and the region bounds at 28.
        startIndex += 4 * 4;

        final int countImpl = 4;
        startIndex += countImpl;
        this.payload = new RegionShape();
        this.payload.readBounds(buf, startIndex);
    }
}
