/*
 * A generic record that carries an arbitrary code and a byte payload. It is written with either a
 * selected signature header or the default header.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

public class RawRecord extends SignatureRecord {
    private final int code;
    private final int size;
    private byte[] data;


    /**
     * size is returned as the record id and is also passed to detectState.
     */
    public RawRecord(int code, int size) {
        this.code = code;
        this.size = size;
        detectState(size);
    }

    public void setData(byte[] value) {
        data = value;
    }

    @Override
    public int getSignatureCode() {
        return code;
    }

    @Override
    public int getId() {
        return size;
    }

    @Override
    public int getLength() {
        int len = 0;
        if (data != null) {
            len += data.length;
        }

        return len;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {
        // Known signatures get a header whose code depends on signatureCode, and all others use
        // the default header. The payload follows in both cases.
        if (isKnownSignature()) {
            writeHeader(stream, signatureCode);
        } else {
            writeDefault(stream);
        }

        stream.write(data);
    }

    private void writeHeader(StreamSlice stream, int signatureCode) {
        int code = 943868237; // 8BIM signature
        // Only signatureCode 2 selects the alternate constant.
        if (signatureCode == 2) {
            code = 943863348;
        }

        writeWithId(stream, code);
    }
}
