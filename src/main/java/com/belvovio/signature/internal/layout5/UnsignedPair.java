/*
 * Pair of 16-bit values, read as unsigned from a BaseReader and written back as two shorts in the
 * same order when run.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;
import com.belvovio.signature.internal.document.layout.internal.BinaryOutput;

final class UnsignedPair implements ThrowingAction {
    UnsignedPair() {
    }

    UnsignedPair(BaseReader reader) throws Exception {
        // Masking keeps each value in the range 0 to 65535.
        spanX = (reader.readUnsignedShort() & 0xFFFF);
        spanY = (reader.readUnsignedShort() & 0xFFFF);
    }

    // ----------------------------------------------------------------------
    int spanX;

    private int spanY;

    // ----------------------------------------------------------------------

    public final void run(BinaryOutput binWriter) throws Exception {
        // The cast keeps the low 16 bits, so 65535 goes out as -1 with the same bit pattern.
        binWriter.writeShort((short) spanX);
        binWriter.writeShort((short) spanY);
    }
}
