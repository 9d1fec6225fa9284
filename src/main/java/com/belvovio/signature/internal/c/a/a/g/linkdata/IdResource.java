/*
 * Stores a single 32-bit layer id as a 4-byte array. ByteConverter converts it in both directions,
 * and the bytes are written after the default record header.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class IdResource extends SignatureRecord {
    private byte[] data;

    public IdResource(int id) {
        // Goes through the setter so the id is encoded to bytes at once; getLayerId later decodes
        // the same four bytes.
        setLayerId(id);
    }

    public IdResource(byte[] data) {
        // Only exactly 4 bytes are accepted, because getLayerId reads an int starting at offset 0.
        if ((data.length != 4)) {
            throw new CodecException("Invalid lyid Resource value");
        }

        this.data = data;
    }

    public final int getLayerId() {
        return ByteConverter.readInt(data, 0);
    }

    public final void setLayerId(int value) {
        this.data = ByteConverter.intToBytes(value);
    }

    @Override
    public int getSignatureCode() {
        return 943868237; // 8BIM
    }

    @Override
    public int getId() {
        return 0x6c796964; // lyid
    }

    @Override
    public int getLength() {
        int l = 0;
        // Null data counts as length 0; after either constructor the length is 4.
        l += (data != null) ? data.length : 0;
        return l;
    }

    @Override
    public void writeContent(StreamSlice stream, int format) {
        writeDefault(stream);
        stream.write(data);
    }
}
