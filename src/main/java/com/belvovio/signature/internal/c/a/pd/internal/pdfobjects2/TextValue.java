/*
 * Holds one value with an index, flags, a String text and a byte array, built only from a
 * BlockHeader. Text and bytes are set independently, so nothing keeps one an encoding of the
 * other, and either may be null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

public final class TextValue extends PdfValue {
    private int index;
    private int flags;
    private String text;
    private byte[] bytes;

    public TextValue(BlockHeader header) {
        super(header);
    }

    public int getIndex() {
        return index;
    }

    public final void setIndex(int value) {
        index = value;
    }

    public int getFlags() {
        return flags;
    }

    public final void setFlags(int value) {
        flags = value;
    }

    public String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public final void setBytes(byte[] value) {
        bytes = value;
    }
}
