/*
 * Holds a string in two forms, a Java String and a raw byte array, together with short encoding,
 * capacity and flags values.
 */
package com.belvovio.signature.internal.core.api.slides.internal.records;

public class StringRecord extends RecordBase {
    private short encoding;
    /**
     * Text and bytes are set separately, and neither setter converts or updates the other;
     * capacity is not checked against either length.
     */
    private String text;
    private short capacity;
    private short flags;
    private byte[] bytes;

    public StringRecord(RecordBase parent) {
        super(parent);
    }

    public final short getEncoding() {
        return encoding;
    }

    public final void setEncoding(short value) {
        encoding = value;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final short getCapacity() {
        return capacity;
    }

    public final void setCapacity(short value) {
        capacity = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }
}
