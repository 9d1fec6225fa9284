/*
 * Holds a key and the number of its leading bytes to use, and hands out ArcFour streams keyed with
 * them.
 */
package com.belvovio.signature.internal.c.a.s.internal.pdfencryption;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.io4.Stream2;

public class EncryptionKey {
    private final byte[] key;
    private final int keyLength;

    public EncryptionKey(byte[] key, int keyLength) {
        this.key = key;
        this.keyLength = keyLength;
    }

    /**
     * Each call builds a fresh stream, so the keystream starts over on every call. The output is
     * as long as data and is read from the memory buffer before the buffer is disposed.
     */
    public final byte[] encrypt(byte[] data) {
        MemoryStream2 buffer = new MemoryStream2();
        try {
            ArcFourStream stream = createStream(buffer);
            stream.write(data, 0, data.length);
            byte[] array = buffer.toArray();
            return array;
        } finally {
            if (buffer != null) {
                buffer.dispose();
            }
        }
    }

    public final ArcFourStream createStream(Stream2 baseStream) {
        return new ArcFourStream(baseStream, this.key, 0, this.keyLength);
    }
}
