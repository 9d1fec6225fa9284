/*
 * Carries a single unsigned byte value that is read from a BaseReader and written back to a
 * ByteSink, with extra stream positions handled after it.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;

final class ByteValueRecord implements ThrowingAction {

    int value;

    ByteValueRecord(BaseReader baseReader, int kind) throws Exception {
        // Extended kinds, as DocumentData.isExtended decides, use 6; all other kinds use 12.
        int skipBytes = DocumentData.isExtended(kind) ? 6 : 12;
        // The mask keeps the value in the range 0 to 255.
        this.value = baseReader.readByte() & 255;
        baseReader.getStream().write(skipBytes, 1);
    }

    ByteValueRecord(int value) {
        this.value = value;
    }

    @Override
    public final void run(ByteSink byteSink) throws Exception {
        byteSink.write((byte) this.value);
        byteSink.getStream().write(12L, 1);
    }
}
