/*
 * Reads a declared extent, then a path, and throws if the path consumed more bytes than the extent
 * allows.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.errors2.ThrowableWrapper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.ExtentRef;

class ObjectBoundsReader {
    public static ExtentRef read(BinaryReader reader) {
        ExtentRef extentRef = new ExtentRef();
        extentRef.setExtent(reader.readInt32());
        long offsetBefore = reader.getBaseStream().getPosition();
        extentRef.setReference(EmfPlusPathReader.read(reader));
        long offset = reader.getBaseStream().getPosition() - offsetBefore;
        // An extent of 20 with 24 bytes consumed throws. Consuming fewer bytes is accepted, and
        // the unread remainder is not skipped.
        if ((int) offset > extentRef.getExtent()) {
            throw new ThrowableWrapper("Stream position is out of object bounds.");
        }

        return extentRef;
    }
}
