/*
 * Splits a raw byte array into a key and a payload. setRawBytes checks keyLength and valueLength
 * against the array, decodes the first keyLength bytes as ASCII text and copies the next
 * valueLength bytes into payload. So keyLength and valueLength have to be set before setRawBytes,
 * while kind and tag are stored without checks.
 */
package com.belvovio.signature.internal.c.a.a.g.records3;

import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.lib.imaging.drawing.core.exceptions.ArgumentOutOfRangeException2;

public final class ChunkRecord extends BaseRecord2 {
    private int keyLength;
    private int tag;
    private int valueLength;
    private int kind;
    private byte[] payload;
    private byte[] rawBytes;
    private String text;

    public ChunkRecord(BaseRecord baseRecord) {
        super(baseRecord);
    }

    public int getKind() {
        return this.kind;
    }

    public void setKind(int value) {
        this.kind = value;
    }

    public int getTag() {
        return this.tag;
    }

    public void setTag(int value) {
        this.tag = value;
    }

    public int getKeyLength() {
        return this.keyLength;
    }

    public void setKeyLength(int value) {
        this.keyLength = value;
    }

    public int getValueLength() {
        return this.valueLength;
    }

    public void setValueLength(int value) {
        this.valueLength = value;
    }

    public byte[] getRawBytes() {
        return this.rawBytes;
    }

    public void setRawBytes(byte[] value) {
        // valueLength is compared with value.length - keyLength instead of adding the two lengths,
        // so large lengths cannot overflow int. For example, keyLength 3 and valueLength 4 pass
        // with a length of 8 and throw with a length of 6. A null value throws
        // NullPointerException at value.length.
        if (this.keyLength < 0 || this.valueLength < 0
                || this.keyLength > value.length
                || this.valueLength > value.length - this.keyLength) {
            throw new ArgumentOutOfRangeException2("value");
        }

        // If the check fails, nothing below runs and the previous rawBytes, text and payload stay.
        // rawBytes is kept by reference, while payload is a fresh copy, and any bytes after
        // keyLength + valueLength are ignored.
        this.rawBytes = value;
        this.text = AsciiEncoding.getInstance().getString(this.rawBytes, 0, this.keyLength);

        byte[] bytes = new byte[this.valueLength];
        System.arraycopy(this.rawBytes, this.keyLength, bytes, 0, this.valueLength);
        this.payload = bytes;
    }

    public String getText() {
        return this.text;
    }

    public byte[] getPayload() {
        return this.payload;
    }
}
