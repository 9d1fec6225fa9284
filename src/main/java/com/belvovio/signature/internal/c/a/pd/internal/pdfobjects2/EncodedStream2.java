/*
 * Holds a byte block split into a decoded string prefix and a raw tail; setEncoded derives both
 * from the lengths already set.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

public final class EncodedStream2 extends PdfBlock {
    private String decoded;
    private byte[] encoded;
    private int flags;
    private int decodedLength;
    private byte[] tail;
    private int tailLength;

    public EncodedStream2(BlockHeader blockHeader) {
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
     * Call setDecodedLength and setTailLength first, because later changes to them do not refresh
     * decoded or tail. With 10 bytes, decodedLength 6 and tailLength 4, bytes 0 to 5 are decoded
     * through Encoding2.getInstance() and bytes 6 to 9 are copied into tail. If the array is
     * shorter than both lengths together, arraycopy throws IndexOutOfBoundsException.
     */
    public void setEncoded(byte[] encoded) {
        this.encoded = encoded;
        this.decoded = Encoding2.getInstance().decode(this.encoded, 0, this.decodedLength);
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
