/*
 * Builds a record of type 28 from a 12-byte header followed by the text encoded with
 * Encoding.getUnicode(). The constructor leaves the data empty, and populate must fill it.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.core.ByteConverter;

class UnicodeStringRecord4 extends RecordBase
{
    UnicodeStringRecord4() {
        this.setRecordType(28);
    }
    
    void populate(final int firstValue, final byte flagByte, final int secondValue, final boolean marked, final String text) {
        final byte[] bytes = Encoding.getUnicode().getBytes(text);
        // The text is copied from offset 11, so the last byte of the buffer stays zero. For
        // example, a text encoding to 4 bytes gives length 16, fills bytes 11–14 with the text and
        // leaves byte 15 at zero.
        this.setDataLength((short)(12 + bytes.length));
        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.toBytes(firstValue), 0, this.data, 0, 2);
        this.data[2] = flagByte;
        if (marked) {
            this.data[4] = 2;
        }
        System.arraycopy(ByteConverter.toBytes(secondValue), 0, this.data, 6, 2);
        // Bytes 8–9 hold the character count, not the encoded byte count.
        System.arraycopy(ByteConverter.toBytes(text.length()), 0, this.data, 8, 2);
        this.data[10] = 1;
        System.arraycopy(bytes, 0, this.data, 11, bytes.length);
    }
}
