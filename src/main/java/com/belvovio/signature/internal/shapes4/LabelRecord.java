/*
 * Builds the payload of a record of type 516: three 2-byte values, then the string's character
 * count, a flag byte, and the encoded text from offset 9.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.shapes4.base.util.ByteConverter;

class LabelRecord extends RecordBase {
    LabelRecord() {
        this.setRecordType(516);
    }

    void setLabel(int n, int n2, int n3, final String s) {
        if ("".equals(s)) {
            // An empty string still gets the 9-byte header; bytes 6 to 8 keep their zero fill,
            // which gives length 0 and flag 0.
            this.setDataLength((short)9);
            this.data = new byte[this.getDataLength()];
            System.arraycopy(ByteConverter.toBytes(n), 0, this.data, 0, 2);
            System.arraycopy(ByteConverter.toBytes(n2), 0, this.data, 2, 2);
            System.arraycopy(ByteConverter.toBytes(n3), 0, this.data, 4, 2);
            return;
        }
        final byte[] c = CompressedStringReader.encode(s);
        this.setDataLength((short)(9 + c.length));
        this.data = new byte[this.getDataLength()];
        System.arraycopy(ByteConverter.toBytes(n), 0, this.data, 0, 2);
        System.arraycopy(ByteConverter.toBytes(n2), 0, this.data, 2, 2);
        System.arraycopy(ByteConverter.toBytes(n3), 0, this.data, 4, 2);
        // The stored length counts characters rather than encoded bytes.
        System.arraycopy(ByteConverter.toBytes(s.length()), 0, this.data, 6, 2);
        // flag set when the encoded bytes are not one byte per character
        if (s.length() != c.length) {
            this.data[8] = 1;
        }
        System.arraycopy(c, 0, this.data, 9, c.length);
    }
}
