/*
 * A zero-length data record. Its constructors leave the bytes empty, or unset when given null, and
 * writing emits the default header followed by those bytes.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;

public class EmptyResource extends DataRecord {
    public EmptyResource() {
        setBytes(new byte[]{});
    }

    public EmptyResource(byte[] data) {
        // A null array leaves the bytes unset instead of throwing, while any non-empty array is
        // rejected.
        if (data == null)
            return;
        if ((data.length != 0)) {
            throw new CodecException("Wrong data length");
        }
        setBytes(data);
    }

    @Override
    public int getId() {
        return 1853256308;
    }

    @Override
    public int getLength() {
        return 0;
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        writeDefault(stream);
        stream.write(getBytes());
    }
}
