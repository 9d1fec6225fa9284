package com.belvovio.signature.internal.c.a.a.g.records6;

import com.belvovio.signature.internal.io2.MemoryStream2;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.CloneableObject;

/**
 * All four fields start null and are stored and returned as given, so the arrays and the stream
 * are shared with callers rather than copied.
 */
public class ByteBuffers extends CloneableObject {

    private byte[] lower;
    private byte[] upper;
    private AbstractRecord record;
    private MemoryStream2 stream;

    /**
     * @return the record
     */
    public AbstractRecord getRecord() {
        return record;
    }

    /**
     * @param value the record to set
     */
    public void setRecord(AbstractRecord value) {
        this.record = value;
    }

    /**
     * @return the upper
     */
    public byte[] getUpper() {
        return upper;
    }

    /**
     * @param value the upper to set
     */
    public void setUpper(byte[] value) {
        this.upper = value;
    }

    /**
     * @return the lower
     */
    public byte[] getLower() {
        return lower;
    }

    /**
     * @param value the lower to set
     */
    public void setLower(byte[] value) {
        this.lower = value;
    }

    /**
     * @return the stream
     */
    public MemoryStream2 getStream() {
        return stream;
    }

    /**
     * @param stream the stream to set
     */
    public void setStream(MemoryStream2 stream) {
        this.stream = stream;
    }
}
