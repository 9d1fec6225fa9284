/*
 * Holds a raw byte block read from a BaseReader as a length followed by that many bytes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BaseReader;

final class BinaryPart2 extends ByteArrayValue {
    BinaryPart2(final byte[] array) {
        super(array);
    }

    static BinaryPart2 readFrom(final BaseReader reader) throws Exception {
        // The length is read before the bytes, so the reader must sit on the length prefix.
        return new BinaryPart2(reader.readBytes(reader.readLength()));
    }
}
