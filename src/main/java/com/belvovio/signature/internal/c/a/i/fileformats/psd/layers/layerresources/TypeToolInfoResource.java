/*
 * Holds the fields of a text-tool layer resource and writes them to a StreamContainer in a fixed
 * order. The order is: version, a six-double transform, text version, font, style and line tables
 * each led by a short count, six int geometry and selection values, then a trailer. getLength adds
 * up the same pieces, so any change to what read writes must also be made there. No count is
 * stored anywhere: each table's count is taken from the length of the array set through its
 * setter. The trailer array given to setTrailer is itself overwritten with the current bounds
 * during read, then written out.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteConverter;

public class TypeToolInfoResource extends LayerResource {
    private short version;
    private double[] transform;
    private short textVersion;
    private TypeToolFontInfo[] fontInfos;
    private TypeToolStyleInfo[] styleInfos;
    private short descriptorVersion;
    private int left;
    private int top;
    private int right;
    private int bottom;
    private int selectionStart;
    private int selectionEnd;
    private TypeToolLineInfo[] lineInfos;
    private short horizontalAlign;
    private short boundsLeft;
    private short boundsTop;
    private short boundsRight;
    private short boundsBottom;
    /**
     * Must be non-null and at least 33 bytes long before read runs, because read overwrites bytes
     * 0 to 9 and 25 to 32 in place.
     */
    private byte[] trailer;

    @Override
    public int getSignature() {
        return 943868237;
    }

    @Override
    public int getKey() {
        return 1954108264;
    }

    @Override
    public int getLength() {
        // This is the 2-byte version plus six 8-byte doubles. It is always 50 bytes, because read
        // writes 48 zero bytes when no usable transform is set.
        int totalLength = 2 + (8 * 6);
        // text version and font count
        totalLength += 2 + 2;
        // Font entries vary in size, so each entry gives its own length. A null fontInfos gives a
        // count of 0, and the loop is skipped.
        for (int i = 0; i < this.getFontCount(); i++) {
            totalLength += this.fontInfos[i].getLength();
        }
        // This is the count short plus 26 bytes per style, the size TypeToolStyleInfo.write
        // produces: two shorts (4), five ints (20) and two flag bytes (2). For example, 3 styles
        // add 2 + 78 = 80.
        totalLength += 2 + this.getStyleCount() * 26;
        totalLength += 2;
        // These are left, top, right, bottom, selectionStart and selectionEnd, each written as a
        // four-byte int, after the descriptor version short counted just above.
        totalLength += 6 * 4;
        // line count
        totalLength += 2;
        // This is the four zero bytes read writes after the line count, plus 4 bytes per
        // TypeToolLineInfo (a char short and two fixed bytes).
        totalLength += 4 + this.getLineCount() * 4;
        // A null trailer fails here, so it must be set before the length is asked for.
        totalLength += this.getTrailer().length;
        return totalLength;
    }

    public void setVersion(short newVersion) {
        this.version = newVersion;
    }

    public double[] getTransform() {
        return this.transform;
    }

    public void setTransform(double[] newTransform) {
        this.transform = newTransform;
    }

    public void setTextVersion(short newTextVersion) {
        this.textVersion = newTextVersion;
    }

    /**
     * A null array counts as zero. The cast to short keeps only the low 16 bits, so an array
     * longer than 32767 gives a wrapped count.
     */
    public short getFontCount() {
        short fontCount = 0;
        if (this.getFontInfos() != null) {
            fontCount = (short) this.getFontInfos().length;
        }

        return fontCount;
    }

    public TypeToolFontInfo[] getFontInfos() {
        return this.fontInfos;
    }

    public void setFontInfos(TypeToolFontInfo[] newFontInfos) {
        this.fontInfos = newFontInfos;
    }

    /**
     * Follows the same null-as-zero and short-cast rules as getFontCount.
     */
    public short getStyleCount() {
        short styleCount = 0;
        if (this.getStyleInfos() != null) {
            styleCount = (short) this.getStyleInfos().length;
        }

        return styleCount;
    }

    public TypeToolStyleInfo[] getStyleInfos() {
        return this.styleInfos;
    }

    public void setStyleInfos(TypeToolStyleInfo[] newStyleInfos) {
        this.styleInfos = newStyleInfos;
    }

    public void setDescriptorVersion(short newDescriptorVersion) {
        this.descriptorVersion = newDescriptorVersion;
    }

    public void setLeft(int newLeft) {
        this.left = newLeft;
    }

    public void setTop(int newTop) {
        this.top = newTop;
    }

    public void setRight(int newRight) {
        this.right = newRight;
    }

    public void setBottom(int newBottom) {
        this.bottom = newBottom;
    }

    public void setSelectionStart(int newSelectionStart) {
        this.selectionStart = newSelectionStart;
    }

    public void setSelectionEnd(int newSelectionEnd) {
        this.selectionEnd = newSelectionEnd;
    }

    /**
     * Follows the same null-as-zero and short-cast rules as getFontCount. The result also decides
     * how many line entries read writes.
     */
    public short getLineCount() {
        short lineCount = 0;
        if (this.getLineInfos() != null) {
            lineCount = (short) this.getLineInfos().length;
        }

        return lineCount;
    }

    public TypeToolLineInfo[] getLineInfos() {
        return this.lineInfos;
    }

    public void setLineInfos(TypeToolLineInfo[] newLineInfos) {
        this.lineInfos = newLineInfos;
    }

    public void setHorizontalAlign(short newHorizontalAlign) {
        this.horizontalAlign = newHorizontalAlign;
    }

    public short getBoundsLeft() {
        return this.boundsLeft;
    }

    public void setBoundsLeft(short newBoundsLeft) {
        this.boundsLeft = newBoundsLeft;
    }

    public short getBoundsTop() {
        return this.boundsTop;
    }

    public void setBoundsTop(short newBoundsTop) {
        this.boundsTop = newBoundsTop;
    }

    public short getBoundsRight() {
        return this.boundsRight;
    }

    public void setBoundsRight(short newBoundsRight) {
        this.boundsRight = newBoundsRight;
    }

    public short getBoundsBottom() {
        return this.boundsBottom;
    }

    public void setBoundsBottom(short newBoundsBottom) {
        this.boundsBottom = newBoundsBottom;
    }

    public byte[] getTrailer() {
        return this.trailer;
    }

    public void setTrailer(byte[] newTrailer) {
        this.trailer = newTrailer;
    }

    @Override
    public void read(StreamContainer streamContainer, int psdVersion) {
        // The byte order written here must match the sum in getLength. psdVersion is only passed
        // on to the style and line entries.
        this.writeSignedHeader(streamContainer);
        streamContainer.write(ByteConverter.shortToBytes(this.version));
        // Only an array of exactly six values is written as given. A null array or any other
        // length falls back to the zero fill, so the size stays 50 bytes.
        if (this.getTransform() != null && this.getTransform().length == 6) {
            for (double v : this.getTransform()) {
                streamContainer.write(ByteConverter.doubleToBytes(v));
            }
        } else {
            // no valid transform: write six zero doubles
            streamContainer.write(new byte[6 * 8]);
        }

        streamContainer.write(ByteConverter.shortToBytes(this.textVersion));
        short fontCount = this.getFontCount();
        streamContainer.write(ByteConverter.shortToBytes(fontCount));
        TypeToolFontInfo[] fontInfos = this.getFontInfos();

        // The loop runs up to the count just written, so the entries always agree with their
        // count. Every element up to that count must be non-null.
        for (int i = 0; i < fontCount; ++i) {
            fontInfos[i].write(streamContainer);
        }

        short styleCount = this.getStyleCount();
        streamContainer.write(ByteConverter.shortToBytes(styleCount));
        TypeToolStyleInfo[] styleInfos = this.getStyleInfos();

        for (int i = 0; i < styleCount; ++i) {
            styleInfos[i].write(streamContainer, psdVersion);
        }

        streamContainer.write(ByteConverter.shortToBytes(this.descriptorVersion));
        streamContainer.write(ByteConverter.intToBytes(this.left));
        streamContainer.write(ByteConverter.intToBytes(this.top));
        streamContainer.write(ByteConverter.intToBytes(this.right));
        streamContainer.write(ByteConverter.intToBytes(this.bottom));
        streamContainer.write(ByteConverter.intToBytes(this.selectionStart));
        streamContainer.write(ByteConverter.intToBytes(this.selectionEnd));
        short lineCount = this.getLineCount();
        streamContainer.write(ByteConverter.shortToBytes(lineCount));
        // These four zero bytes sit between the line count and the line entries. They are the "4
        // +" in getLength.
        streamContainer.write(new byte[4]);
        TypeToolLineInfo[] lineInfos = this.getLineInfos();

        for (int i = 0; i < lineCount; ++i) {
            lineInfos[i].write(streamContainer, psdVersion);
        }

        // patch the stored trailer with the current bounds values before writing it
        byte[] trailer = this.getTrailer();
        // The (byte) cast keeps only the low 8 bits of each bounds short. That byte is stored
        // twice, in two neighbouring positions, both here at 25 to 32 and again at 2 to 9 below.
        trailer[25] = (byte) this.boundsLeft;
        trailer[26] = (byte) this.boundsLeft;
        trailer[27] = (byte) this.boundsTop;
        trailer[28] = (byte) this.boundsTop;
        trailer[29] = (byte) this.boundsRight;
        trailer[30] = (byte) this.boundsRight;
        trailer[31] = (byte) this.boundsBottom;
        trailer[32] = (byte) this.boundsBottom;
        int scaledLeft = this.boundsLeft / '\uffff' * 255;
        int scaledTop = this.boundsTop / '\uffff' * 255;
        int scaledRight = this.boundsRight / '\uffff' * 255;
        // Bytes 0 and 1 are cleared before the bounds byte pairs are stored at 2 to 9.
        trailer[0] = 0;
        trailer[1] = 0;
        trailer[2] = (byte) this.boundsLeft;
        trailer[3] = (byte) this.boundsLeft;
        trailer[4] = (byte) this.boundsTop;
        trailer[5] = (byte) this.boundsTop;
        trailer[6] = (byte) this.boundsRight;
        trailer[7] = (byte) this.boundsRight;
        trailer[8] = (byte) this.boundsBottom;
        trailer[9] = (byte) this.boundsBottom;
        // The whole patched array is written, and its length must equal the trailer term in
        // getLength.
        streamContainer.write(trailer);
    }
}
