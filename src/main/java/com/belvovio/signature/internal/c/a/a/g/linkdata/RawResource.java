/*
 * Wraps an opaque byte array as a record and writes it behind its own header of signature, id and
 * an eight-byte length.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class RawResource extends SignatureRecord {
    private byte[] data;

    public RawResource(byte[] data) {
        this.data = data;
    }

    @Override
    public int getId() {
        return 1668115571;
    }

    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    @Override
    public int getLength() {
        return data.length;
    }

    @Override
    public void writeContent(StreamSlice stream, int recordType) {
        // Writes the same values that getSignatureCode and getId return, with the length as a
        // long, instead of calling writeDefault.
        byte[] sign = ByteConverter.intToBytes(943868237);
        byte[] key = ByteConverter.intToBytes(1668115571);
        byte[] len = ByteConverter.longToBytes((long) getLength());
        stream.write(sign);
        stream.write(key);
        stream.write(len);
        // startPos is taken after the header, so the padding depends only on the data length,
        // which getLength reports unpadded.
        long startPos = stream.getPosition();
        stream.write(data);
        PaddingUtil.padTo(stream, startPos);
    }
}
