/*
 * Reads and writes character formatting on top of CharacterFormatException. Bit-style values such
 * as bold pass a single-bit mask to getBitValue and setBitValue. Optional values return a Nullable
 * whose presence comes from hasFlag with a mask, while the value sits in an inherited field. Each
 * such setter writes the field only when a value is given but always updates the flag, so clearing
 * hides the old field contents without erasing them. copy and cloneT both produce a new instance
 * filled by merge.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.IGenericCloneable;

public class TextCharacterFormat extends CharacterFormatException implements IGenericCloneable {
    /**
     * The masks used by these bit-style accessors are 1, 2, 4, 16, 32, 128 and 512, each a single
     * distinct bit.
     */
    public final byte getBold() {
        return getBitValue(1);
    }

    public final void setBold(byte value) {
        setBitValue(1, value);
    }

    public final byte getItalic() {
        return getBitValue(2);
    }

    public final void setItalic(byte value) {
        setBitValue(2, value);
    }

    public final byte getUnderline() {
        return getBitValue(4);
    }

    public final void setUnderline(byte value) {
        setBitValue(4, value);
    }

    public final byte getStrikeout() {
        return getBitValue(16);
    }

    public final void setStrikeout(byte value) {
        setBitValue(16, value);
    }

    public final byte getSmallCaps() {
        return getBitValue(32);
    }

    public final void setSmallCaps(byte value) {
        setBitValue(32, value);
    }

    public final byte getSubscript() {
        return getBitValue(128);
    }

    public final void setSubscript(byte value) {
        setBitValue(128, value);
    }

    public final byte getSuperscript() {
        return getBitValue(512);
    }

    public final void setSuperscript(byte value) {
        setBitValue(512, value);
    }



    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Byte> getColorIndex() {
        // 15360 is 0x3C00, the same bits 10 to 13 that hold the index in fontStyle. For example,
        // fontStyle 0x1400 gives (0x1400 & 0x3C00) >> 10 = 5.
        if (hasFlag(15360))

        {
            // bits 10-13 of the style word hold the color index
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(
                    Byte.valueOf((byte) ((fontStyle & 0x3c00 & 0xffffffffL) >> 10 & 0xffffffffL)));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setColorIndex(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Byte> value) {
        if (value.getHasValue()) {
            // 0xFFFFC3FF is the complement of 0x3C00, so this clears bits 10 to 13 before the new
            // index is ORed in. Only the low four bits survive: value 21 (0x15) is stored as 5, so
            // only 0 to 15 read back unchanged.
            fontStyle = fontStyle & 0xFFFFC3FF;
            fontStyle |= (int) ((value.getValue().byteValue() & 0xFF & 0xF & 0xffffffffL) << 10);
        }
        // This runs whether or not a value was given. An empty Nullable clears the 15360 flag and
        // leaves the earlier index bits in fontStyle.
        setFlag(15360, value.getHasValue());
    }


    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> getFontId() {
        // Mask 65536 is bit 16. The id lives in fontRef.
        if (hasFlag(65536))

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(Integer.valueOf(fontRef));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setFontId(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> value) {
        if (value.getHasValue()) {
            fontRef = value.getValue().intValue();
        }
        setFlag(65536, value.getHasValue());
    }

    /**
     * Mask 2097152 is bit 21, and the value is kept in oldEaFontRef.
     */
    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> getSize() {
        if (hasFlag(2097152))

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(Integer.valueOf(oldEaFontRef));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setSize(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> value) {
        if (value.getHasValue()) {
            oldEaFontRef = value.getValue().intValue();
        }
        setFlag(2097152, value.getHasValue());
    }

    /**
     * Mask 4194304 is bit 22, backed by ansiFontRef.
     */
    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> getSpacing() {
        if (hasFlag(4194304))

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(Integer.valueOf(ansiFontRef));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setSpacing(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> value) {
        if (value.getHasValue()) {
            ansiFontRef = value.getValue().intValue();
        }
        setFlag(4194304, value.getHasValue());
    }

    /**
     * Mask 8388608 is bit 23, backed by symbolFontRef.
     */
    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> getKerning() {
        if (hasFlag(8388608))

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(Integer.valueOf(symbolFontRef));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setKerning(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Integer> value) {
        if (value.getHasValue()) {
            symbolFontRef = value.getValue().intValue();
        }
        setFlag(8388608, value.getHasValue());
    }


    /**
     * Mask 131072 is bit 17, backed by fontSize.
     */
    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Short> getBaselineOffset() {
        if (hasFlag(131072))

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(Short.valueOf(fontSize));
        } else

        {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
        }
    }

    public final void setBaselineOffset(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Short> value) {
        if (value.getHasValue()) {
            fontSize = value.getValue().shortValue();
        }
        setFlag(131072, value.getHasValue());
    }

    public final ColorIndexStruct getHyperlink() {
        // Mask 262144 is bit 18. A stored color is returned only while the flag is set, otherwise
        // null.
        if (hasFlag(262144)) {
            return color;
        }
        return null;
    }

    public final void setHyperlink(ColorIndexStruct value) {
        // The reference is always replaced, and a null argument also clears the flag, so null both
        // removes and hides the value.
        this.color = value;
        setFlag(262144, (value != null));
    }


    public final com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Short> getCharSpacing() {
        // Mask 524288 is bit 19. The value is kept in position.
        if (hasFlag(524288)) {
            return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>(position);
        }
        return new com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<>();
    }

    public final void setCharSpacing(com.belvovio.signature.internal.thirdparty.office.slides.ms.System.Nullable<Short> value) {
        if (value.getHasValue())

        {
            this.position = value.getValue().shortValue();
        }

        setFlag(524288, value.getHasValue());
    }

    public final boolean hasFormatting() {
        // 49480 is 0xC148, covering bits 3, 6, 8, 14 and 15. setHasFormatting sets or clears all
        // of them together.
        return hasFlag(49480);
    }

    public final void setHasFormatting(boolean value) {
        setFlag(49480, value);
    }

    @Override
    public void subtract(CharacterFormatException other) {
        // The base subtraction runs first. Bold and italic are then adjusted only when the other
        // side is also a TextCharacterFormat.
        super.subtract(other);

        if (com.belvovio.signature.internal.util2.TypeHelper.isInstanceOf(other, TextCharacterFormat.class)) {
            TextCharacterFormat otherFormat = (TextCharacterFormat) other;
            // A value of 0 here becomes -1 unless the other side is 1. For example, this bold 0
            // and other bold 0 gives -1, while other bold 1 keeps 0.
            if (getBold() == 0 && otherFormat.getBold() != 1) {
                setBold((byte) -1);
            }
            if (getItalic() == 0 && otherFormat.getItalic() != 1) {
                setItalic((byte) -1);
            }
        }
    }

    @Override
    public String toString() {
        com.belvovio.signature.internal.buffer3.TextBuilder2 buffer = new com.belvovio.signature.internal.buffer3.TextBuilder2();

        // The output is a "TextCFException" header line followed by the base class's text.
        buffer.appendLine("TextCFException");
        buffer.append(super.toString());
        return buffer.toString();
    }

    public final TextCharacterFormat copy() {
        // A new default instance is filled by merge, so the copy holds whatever merge transfers
        // from this one.
        TextCharacterFormat copy = new TextCharacterFormat();

        copy.merge(this);
        return copy;
    }

    @Override
    public Object cloneT() {
        // The generic cloning path returns the same result as copy().
        return copy();
    }
}
