/*
 * Builds a record with id 1072 that holds one string: a header whose first byte is 8, the
 * character count, and the text encoded by Encoding.getUnicode().
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.core.engine.shapes.runtime.system.ByteConverter;

class UnicodeStringRecord2 extends BiffRecord2
{
    // Layout: 4-byte header, 2-byte character count, then the text in Unicode
    UnicodeStringRecord2(final String text) {
        this.recordId = 1072;
        // The length is 6 + 2n bytes, so the text "ab" gives 10 bytes, with header bytes 1 to 3
        // left at zero.
        this.data = new byte[4 + text.length() * 2 + 2];
        this.data[0] = 8;
        int pos = 4;
        System.arraycopy(ByteConverter.getBytes(text.length()), 0, this.data, pos, 2);
        pos += 2;
        final byte[] value = Encoding.getUnicode().getBytes(text);
        System.arraycopy(value, 0, this.data, pos, value.length);
    }
}
