/*
 * Holds one character of a text line and writes it as a four-byte entry: the char's 16-bit value
 * through ByteConverter, followed by the fixed bytes 0 and 1.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteConverter;

public class TypeToolLineInfo {
    private char character;

    public char getChar() {
        return this.character;
    }

    public void setChar(char newCharacter) {
        this.character = newCharacter;
    }

    public void write(StreamContainer streamContainer, int psdVersion) {
        // A null container is rejected before any byte is written. The output does not depend on
        // psdVersion.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            streamContainer.write(ByteConverter.shortToBytes((short) this.character));
            streamContainer.write(new byte[]{0, 1});
        }
    }
}
