package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.engine.core.formats.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;

/**
 * One style entry, always written as 4 bytes, to match the 4-per-style term in
 * TextFrameRecord.getLength.
 */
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

        // Only the low 8 bits of the char are kept and written as a short, so values above 255 are
        // not preserved.
        streamContainer.write(ByteConverter.shortToBytes((short) ((byte) value & 0xff)));
        streamContainer.write(new byte[]{0x0, 0x1});
    }
}
