/*
 * Splits a byte block into a string decoded with Encoding2.getAltInstance() and a raw tail, in the
 * same way as EncodedStream2 but through the other Encoding2 instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

public final class FilteredStream extends PdfBlock {
    private String decoded;
    private byte[] encoded;
    private int flags;
    private int decodedLength;
    private byte[] tail;
    private int tailLength;

    public FilteredStream(BlockHeader blockHeader) {
        super(blockHeader);
    }

    public int getFlags() {
        return this.flags;
    }

    public void setFlags(int value) {
        this.flags = value;
    }

    public int getDecodedLength() {
        return this.decodedLength;
    }

    public void setDecodedLength(int value) {
        this.decodedLength = value;
    }

    public int getTailLength() {
        return this.tailLength;
    }

    public void setTailLength(int value) {
        this.tailLength = value;
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    /**
     * Reads decodedLength and tailLength as they stand now, so both setters must run before this
     * one. The stored encoded array is the caller's own array. With decodedLength 3 and tailLength
     * 2, a five-byte array gives a string from bytes 0 to 2 and a tail of bytes 3 and 4. A
     * negative tailLength throws NegativeArraySizeException.
     */
    public void setEncoded(byte[] encoded) {
        this.encoded = encoded;
        this.decoded = Encoding2.getAltInstance().decode(this.encoded, 0, this.decodedLength);
        byte[] tail = new byte[this.tailLength];
        System.arraycopy(this.encoded, this.decodedLength, tail, 0, this.tailLength);
        this.tail = tail;
    }

    public String getDecoded() {
        return this.decoded;
    }

    public byte[] getTail() {
        return this.tail;
    }
}
