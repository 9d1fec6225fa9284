/*
 * Holds an ASCII string value under a key and writes it as its type tag, a four-byte byte count
 * and the string bytes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ByteConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.ClassId;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptor.OSTypeStructure;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.iohelpers.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.Encoding;
import com.belvovio.signature.internal.c.a.pd.internal.streams.Stream;

public final class AsciiStringBlock extends OSTypeStructure {
    public static final int TYPE_TAG = 1634494835;
    private String value;

    public AsciiStringBlock(ClassId key) {
        super(key);
    }

    @Override
    public int getTypeTag() {
        return TYPE_TAG;
    }

    /**
     * Counts bytes with the us-ascii encoding and gives 0 for a null value. For example, "abc"
     * gives 3.
     */
    public int getByteCount() {
        int count = 0;
        if (this.value != null) {
            count = Encoding.getEncoding("us-ascii").getByteCount(this.value);
        }
        return count;
    }

    public String getValue() {
        return this.value;
    }

    public void setValue(String str) {
        this.value = str;
    }

    @Override
    public int getLength() {
        // Adds the key length, four bytes and the ASCII byte count. For example, "abc" gives the
        // key length plus 7.
        return (getKeyLength() + 4) + getByteCount();
    }

    @Override
    protected void saveData(Stream stream) {
        // The order is fixed: tag, byte count from getByteCount, then the string, so a reader can
        // size the string from the count.
        stream.write(ByteConverter.getInt32Bytes(TYPE_TAG));
        stream.write(ByteConverter.getInt32Bytes(getByteCount()));
        StreamHelper.writeAsciiString(stream, this.value);
    }
}
