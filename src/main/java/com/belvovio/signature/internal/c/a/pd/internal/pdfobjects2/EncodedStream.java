/*
 * Holds a stream record read under a BlockHeader: a mode, a HeaderInfo filter, an offset, a length
 * and a byte array. No check ties length or offset to the array, so a reader must not assume
 * data.length equals getLength.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.dib.HeaderInfo;

public final class EncodedStream extends PdfNode {
    private int mode;
    private HeaderInfo filter;
    private int offset;
    private int length;
    private byte[] data;

    /**
     * The only constructor, so every instance starts from an existing header.
     */
    public EncodedStream(BlockHeader header) {
        super(header);
    }

    public int getMode() {
        return mode;
    }

    public final void setMode(int value) {
        mode = value;
    }

    public HeaderInfo getFilter() {
        return filter;
    }

    public final void setFilter(HeaderInfo value) {
        filter = value;
    }

    public int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public byte[] getData() {
        return data;
    }

    public final void setData(byte[] value) {
        data = value;
    }
}
