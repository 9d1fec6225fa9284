/*
 * Text record on PdfBlock whose setRawData splits the raw bytes: text is built from the start of
 * the array up to stringOffset, and the next stringLength bytes are copied into glyphData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;

public final class TextRecord extends PdfBlock {

    private int charCount;
    private int flags;
    private int stringOffset;
    private int stringLength;
    private byte[] rawData;
    private String text;
    private byte[] glyphData;

    public TextRecord(BlockHeader header) {
        super(header);
    }

    public int getCharCount() {
        return charCount;
    }

    public void setCharCount(int value) {
        charCount = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public int getStringOffset() {
        return stringOffset;
    }

    public void setStringOffset(int value) {
        stringOffset = value;
    }

    public int getStringLength() {
        return stringLength;
    }

    public void setStringLength(int value) {
        stringLength = value;
    }

    public byte[] getRawData() {
        return rawData;
    }

    public void setRawData(byte[] value) {
        // Reads stringOffset and stringLength at call time, so both must be set first, and later
        // changes do not re-split. With offset 6, length 4 and 12 bytes, getString gets 0 and 6,
        // glyphData copies bytes 6 to 9 and bytes 10 and 11 are left out. If offset plus length
        // passes the array end, arraycopy throws after rawData and text are already updated.
        rawData = value;
        text = Encoding2.getTextEncoding().getString(rawData, 0, stringOffset);
        byte[] data = new byte[stringLength];
        System.arraycopy(rawData, stringOffset, data, 0, stringLength);
        glyphData = data;
    }

    public String getText() {
        return text;
    }

    public byte[] getGlyphData() {
        return glyphData;
    }

}
