package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class WarpCharacter {
    private char value;

    public char getValue() {
        return value;
    }

    public void setValue(char value) {
        this.value = value;
    }

    /**
     * Always 4 bytes: the character as a 2-byte value, then the fixed bytes 0 and 1.
     * WarpDataRecord.getLength relies on this size.
     */
    public void write(StreamContainer streamContainer, int version) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // The full 16 bits of the char are kept. U+00E9 is written as 0x00E9, and U+0141 is
        // written as 0x0141.
        streamContainer.write(BitConverter2.shortToBytes((short) value));
        streamContainer.write(new byte[] {0, 1});
    }

}
