/*
 * Groups the data of one entry: key and value byte arrays, a ColorInfo array, a long offset array,
 * a one-byte kind and a short code. Each setter stores the given array reference, and each getter
 * returns that same reference, so changes made through either are shared; the arrays start null.
 */
package com.belvovio.signature.internal.layout;

public class EntryRecord {
    private byte[] keys;
    private byte[] values;
    private ColorInfo[] tags;
    private long[] offsets;
    private byte kind;
    private short code;

    public byte[] getKeys() {
        return keys;
    }

    public void setKeys(byte[] keys) {
        this.keys = keys;
    }

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }

    public ColorInfo[] getTags() {
        return tags;
    }

    public void setTags(ColorInfo[] tags) {
        this.tags = tags;
    }

    public long[] getOffsets() {
        return offsets;
    }

    public void setOffsets(long[] offsets) {
        this.offsets = offsets;
    }

    public byte getKind() {
        return kind;
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }
}
