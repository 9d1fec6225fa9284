/*
 * Holds the font and spacing values of one text style entry and writes them as a fixed 26-byte
 * record. TypeToolInfoResource.getLength assumes exactly that size for every style, and its read
 * writes these entries in array order right after the style count.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.layerresources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.conversion.ByteConverter;

public class TypeToolStyleInfo {
    private short fontType;
    private short fontIndex;
    private int fontSize;
    private int fontWeight;
    private int baselineShift;
    private int leading;
    private int lineHeight;
    private boolean firstStyleFlag;
    private boolean secondStyleFlag;

    public short getFontType() {
        return this.fontType;
    }

    public void setFontType(short newFontType) {
        this.fontType = newFontType;
    }

    public void setFontIndex(short newFontIndex) {
        this.fontIndex = newFontIndex;
    }

    public void setFontSize(int newFontSize) {
        this.fontSize = newFontSize;
    }

    public void setFontWeight(int newFontWeight) {
        this.fontWeight = newFontWeight;
    }

    public void setBaselineShift(int newBaselineShift) {
        this.baselineShift = newBaselineShift;
    }

    public void setLeading(int newLeading) {
        this.leading = newLeading;
    }

    public void setLineHeight(int newLineHeight) {
        this.lineHeight = newLineHeight;
    }

    public void setFirstStyleFlag(boolean newFirstStyleFlag) {
        this.firstStyleFlag = newFirstStyleFlag;
    }

    public void setSecondStyleFlag(boolean newSecondStyleFlag) {
        this.secondStyleFlag = newSecondStyleFlag;
    }

    /**
     * Fields go out in this order: fontType and fontIndex as shorts, then fontSize, fontWeight,
     * baselineShift, leading and lineHeight as ints, then each flag as one byte (1 for true, 0 for
     * false). Changing a field's width or adding a field changes the 26 bytes and must be matched
     * in TypeToolInfoResource.getLength.
     */
    public void write(StreamContainer streamContainer, int psdVersion) {
        // A null container is rejected before any byte is written. The output does not depend on
        // psdVersion.
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        } else {
            streamContainer.write(ByteConverter.shortToBytes(this.fontType));
            streamContainer.write(ByteConverter.shortToBytes(this.fontIndex));
            streamContainer.write(ByteConverter.intToBytes(this.fontSize));
            streamContainer.write(ByteConverter.intToBytes(this.fontWeight));
            streamContainer.write(ByteConverter.intToBytes(this.baselineShift));
            streamContainer.write(ByteConverter.intToBytes(this.leading));
            streamContainer.write(ByteConverter.intToBytes(this.lineHeight));
            streamContainer.writeByte(this.firstStyleFlag ? (byte) 1 : (byte) 0);
            streamContainer.writeByte(this.secondStyleFlag ? (byte) 1 : (byte) 0);
        }
    }
}
