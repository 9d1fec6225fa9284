/*
 * Wraps a single char and serializes it as a fixed 4-byte item, which TextFrameRecord writes once
 * per style.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

public class GlyphRecord {
    private char value;

    public char getValue() {
        return value;
    }

    public void setValue(char value) {
        this.value = value;
    }

    public void write(StreamSlice streamContainer, int signatureCode) {
        if (streamContainer == null) {
            throw new ArgumentNullException2("streamContainer");
        }

        // The full 16-bit char value is written as a short.
        streamContainer.write(ByteConverter.shortToBytes((short) value));
        // The two constant bytes 0x00 and 0x01 follow the value and bring the item to 4 bytes, the
        // size TextFrameRecord counts per style.
        streamContainer.write(new byte[]{0x0, 0x1});
    }
}
