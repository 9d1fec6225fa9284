package com.belvovio.signature.internal.cad.dwgseed;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.CharsetOptions;

/**
 * Reads a byte token code; the value 0xFF is followed by the extended code.
 */
public class ExtendedByteReader extends TokenReader {
    public ExtendedByteReader(StreamSlice stream, CharsetOptions settings) {
        super(stream, settings);
    }

    @Override
    protected void readExtended() {
        // A byte of 0xFF is an escape: the real code follows as a short and replaces it.
        tokenCode = readByte();
        if (tokenCode == 0xFF) {
            tokenCode = readShort();
        }
    }
}
