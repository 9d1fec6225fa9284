/*
 * Builds a record with id 1133 that holds a string as a 16-bit character count followed by its
 * UTF-16 bytes.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.platform.system.ByteConverter;

class UnicodeStringRecord6 extends BiffRecord2 {
    UnicodeStringRecord6(String text) {
        this.recordId = 1133;
        // Character count at offset 4, UTF-16 text from offset 6.
        this.data = new byte[4 + text.length() * 2 + 2 + 4];
        this.data[0] = 8;
        int offset = 4;
        System.arraycopy(ByteConverter.toBytes(text.length()), 0, this.data, offset, 2);
        offset += 2;
        byte[] textBytes = Encoding.getUnicode().getBytes(text);
        System.arraycopy(textBytes, 0, this.data, offset, textBytes.length);
    }
}
