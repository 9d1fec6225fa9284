package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * A special stream class for writing big-endian words.
 */
public class WordWriter extends SubStream {
    public WordWriter(ColorSpace2 s) {
        super(s);
    }

    /**
     * Writes a two-byte unsigned word to the sub-stream.
     *
     * @param runLength The word to write.
     */
    public void writeWord(int runLength) {
        ensureWritable();
        writeByte((byte) ((0xFFFF & runLength) >> 8));
        writeByte((byte) (0x00FF & runLength));
    }
}
