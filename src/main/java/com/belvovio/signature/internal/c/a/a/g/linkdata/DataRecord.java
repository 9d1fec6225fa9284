/*
 * Abstract base for records that hold a raw byte payload and write it right after the default
 * record header, under one fixed signature code.
 */
package com.belvovio.signature.internal.c.a.a.g.linkdata;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.psd.SignatureRecord;

/**
 Base class for all Data records.
 
*/
public abstract class DataRecord extends SignatureRecord {
    
    /**
     * Unset until setData is called; writeContent hands it to the stream as it stands.
     */
    private byte[] data;

    /**
     Gets signature code of the record.
     
     */
    @Override
    public int getSignatureCode() {
        return 943868237;
    }

    /**
     Gets data.
     
     */
    protected final byte[] getData() {
        return data;
    }

    protected final void setData(byte[] value) {
        data = value;
    }

    @Override
    public void writeContent(StreamSlice stream, int signatureCode) {
        // The header goes out first so that the payload bytes follow it in the stream.
        writeDefault(stream);
        stream.write(data);
    }
}
