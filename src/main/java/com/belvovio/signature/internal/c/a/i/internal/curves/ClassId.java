/*
 * Holds an identifier as a raw byte array and writes it to a StreamContainer behind a four-byte
 * prefix. The constructors accept bytes, an int, a long or a non-empty string encoded as US-ASCII.
 * Unless the caller passes the flag, fixedLength is true only when the id is exactly four bytes
 * long. writeTo picks the prefix from that flag, and size reports the prefix plus the id bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.vendor.graphics.drawing.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.vendor.graphics.drawing.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.vendor.graphics.drawing.internal.text.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;

public class ClassId {

    private static final String CLASS_ID_LABEL = "classID";

    private final byte[] bytes;
    /**
     * Stays true for the int and long constructors, which never assign it.
     */
    private boolean fixedLength = true;

    public ClassId(byte[] bytes) {
        if (bytes == null) {
            throw new ArgumentNullException(CLASS_ID_LABEL);
        }
        this.bytes = bytes;
        fixedLength = this.bytes.length == 4;
    }

    public ClassId(byte[] bytes, boolean fixedLength) {
        if (bytes == null) {
            throw new ArgumentNullException(CLASS_ID_LABEL);
        }
        this.bytes = bytes;
        this.fixedLength = fixedLength;
    }

    public ClassId(String id, boolean fixedLength) {
        this(id);
        this.fixedLength = fixedLength;
    }

    public ClassId(int id) {
        bytes = BitConverter2.intToBytes(id);
    }

    public ClassId(long id) {
        bytes = BitConverter2.lowLongToBytes(id);
    }

    public ClassId(String id) {
        if (id == null) {
            throw new ArgumentNullException(CLASS_ID_LABEL);
        }
        if (id.length() == 0) {
            throw new ArgumentOutOfRangeException(CLASS_ID_LABEL, "Must have at least one symbol.");
        }
        this.bytes = CodePageEncodings.getEncoding("us-ascii").getBytes(id);
        fixedLength = bytes.length == 4;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String toAsciiString() {
        int length = bytes.length;
        // Reading stops at the first zero byte, so {'a','b',0,'c'} yields "ab".
        for (int i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 0xFF) == 0) {
                length = i;
                break;
            }
        }
        return CodePageEncodings.getEncoding("us-ascii").getString(bytes, 0, length);
    }

    public int size() {
        // Four bytes for the length prefix plus the id itself, so a four-byte id gives 8.
        return 4 + this.bytes.length;
    }

    // Fixed-length ids are written with a zero length prefix.
    public void writeTo(StreamContainer container) {
        if (fixedLength) {
            container.write(new byte[4]);
        } else {
            container.write(BitConverter2.intToBytes(bytes.length));
        }
        container.write(bytes);
    }

    public static ClassId empty() {
        // A single zero byte is one byte long, so fixedLength is false and writeTo emits a length
        // prefix of 1.
        return new ClassId("\0");
    }
}
