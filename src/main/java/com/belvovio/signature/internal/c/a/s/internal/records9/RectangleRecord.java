/*
 * Base for records carrying four 16-bit values, set either by the four-argument constructor or by
 * read.
 */
package com.belvovio.signature.internal.c.a.s.internal.records9;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;
import java.io.IOException;

abstract class RectangleRecord extends PayloadBase {
    /**
     * Package-private so subclasses such as RectRecord and ScaledRectRecord can pass them straight
     * to the renderer.
     */
    short x;
    short width;
    short y;
    short height;

    protected RectangleRecord(short x, short width, short y, short height) {
        this.x = x;
        this.width = width;
        this.y = y;
        this.height = height;
    }

    protected RectangleRecord() {
    }

    @Override
    public void read(byte[] buffer, int startIndex, int snd) throws ChainedException, IOException {
        // Reads four consecutive shorts in reverse field order, height at startIndex, y at +2,
        // width at +4 and x at +6, consuming eight bytes. For example, shorts 1, 2, 3, 4 give
        // height 1, y 2, width 3 and x 4.
        int offset = startIndex;
        this.height = ByteReader.readShort(buffer, offset);
        offset += 2;
        this.y = ByteReader.readShort(buffer, offset);
        offset += 2;
        this.width = ByteReader.readShort(buffer, offset);
        offset += 2;
        this.x = ByteReader.readShort(buffer, offset);
        offset += 2;
    }
}
