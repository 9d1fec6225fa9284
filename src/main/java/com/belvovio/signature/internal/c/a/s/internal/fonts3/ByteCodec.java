package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;

public class ByteCodec {
    // Decodes this Byte Array into an uncompressed Byte Array
    public static byte[] decode(byte[] data) {
        if (data == null) {
            throw new ArgumentNullException("data");
        }

        return new Decompressor().decompress(data);
    }
}
