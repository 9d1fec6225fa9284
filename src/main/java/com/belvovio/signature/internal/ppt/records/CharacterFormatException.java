/*
 * Holds one set of character formatting overrides as a 32-bit presence mask plus the values it
 * marks, and moves that set to and from a binary stream. Every method consults the mask through
 * hasFlag: its low 16 bits mark individual style bits whose values live in fontStyle, and single
 * higher bits mark font references, size, color, position and run ID. readRecord, writeRecord and
 * getSize walk the fields in one shared order, so a change to one must be mirrored in the other
 * two. merge fills gaps from another set, subtract drops values equal to another set's, and
 * isEqualTo compares only marked fields.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.core.api.slides.internal.text.TextBuilder;
import com.belvovio.signature.internal.core.api.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.core.api.slides.ms.System.StringHelper;

public class CharacterFormatException {

    /**
     * <p>
     * readRecord.</p>
     *
     * @param br BinaryReader
     */
    public final void readRecord(BinaryReader br) {
        // The mask is read first because it alone decides which of the optional fields follow in
        // the stream; a field whose bit is clear takes no bytes at all.
        charMask = (int) br.readUInt32();

        // This outer test is the union of every field mask except the run ID, so when none of
        // those bits is set the whole block is skipped and only the run ID check remains.
        if (hasFlag(fontStyleMask | fontRefMask
                | oldEaFontRefMask | ansiFontRefMask
                | symbolFontRefMask | sizeMask
                | colorMask | positionMask)) {
            if (hasFlag(fontStyleMask)) {
                // fontStyle is read when any of the low 16 mask bits is set; it holds the on or
                // off value of every style bit, while the mask says which of those bits count.
                fontStyle = br.readUInt16() & 0xFFFF;
            }
            if (hasFlag(fontRefMask)) {
                fontRef = br.readUInt16();
            }
            if (hasFlag(oldEaFontRefMask)) {
                oldEaFontRef = br.readUInt16();
            }
            if (hasFlag(ansiFontRefMask)) {
                ansiFontRef = br.readUInt16();
            }
            if (hasFlag(symbolFontRefMask)) {
                symbolFontRef = br.readUInt16();
            }
            if (hasFlag(sizeMask)) {
                fontSize = br.readInt16();
            }
            if (hasFlag(colorMask)) {
                color = new ColorIndexStruct(br.readUInt32());
            }
            if (hasFlag(positionMask)) {
                position = br.readInt16();
            }
        }
        if (hasFlag(pp10RunIDMask)) {
            // Four bytes are consumed but only the low four bits survive the masking, so a stored
            // 0x00000025 yields a runId of 5.
            runId = (byte) (br.readUInt32() & 0xFFFFFFFFL & 0xFL & 0xFFFFFFFFL);
        }
    }

    /**
     * <p>
     * writeRecord.</p>
     *
     * @param bw BinaryWriter
     */
    public final void writeRecord(BinaryWriter bw) {
        // The order below must match readRecord exactly, or a reader of the written bytes would
        // assign values to the wrong fields.
        bw.writeUInt32(charMask & 0xFFFFFFFFL);

        if (hasFlag(fontStyleMask | fontRefMask
                | oldEaFontRefMask | ansiFontRefMask
                | symbolFontRefMask | sizeMask
                | colorMask | positionMask)) {
            if (hasFlag(fontStyleMask)) {
                bw.writeUInt16(fontStyle & 0xFFFF);
            }
            if (hasFlag(fontRefMask)) {
                bw.writeUInt16(fontRef);
            }
            if (hasFlag(oldEaFontRefMask)) {
                bw.writeUInt16(oldEaFontRef);
            }
            if (hasFlag(ansiFontRefMask)) {
                bw.writeUInt16(ansiFontRef);
            }
            if (hasFlag(symbolFontRefMask)) {
                bw.writeUInt16(symbolFontRef);
            }
            if (hasFlag(sizeMask)) {
                bw.writeInt16(fontSize);
            }
            if (hasFlag(colorMask)) {
                bw.writeUInt32(color.getStruct());
            }
            if (hasFlag(positionMask)) {
                bw.writeInt16(position);
            }
        }
        if (hasFlag(pp10RunIDMask)) {
            // The run ID again takes four bytes on the stream even though the field is one byte
            // wide.
            bw.writeUInt32(runId & 0xFFL);
        }
    }

    /**
     * <p>
     * getSize.</p>
     *
     * @return a int.
     */
    public final int getSize() {
        // The 4 counts the mask itself; for example bold, fontRef and color set gives 4 + 2 for
        // fontStyle + 2 + 4 = 12 bytes, matching what writeRecord emits.
        int size = 4;
        if (hasFlag(fontStyleMask | fontRefMask
                | oldEaFontRefMask | ansiFontRefMask
                | symbolFontRefMask | sizeMask
                | colorMask | positionMask)) {
            if (hasFlag(fontStyleMask)) {
                size += 2;
            }
            if (hasFlag(fontRefMask)) {
                size += 2;
            }
            if (hasFlag(oldEaFontRefMask)) {
                size += 2;
            }
            if (hasFlag(ansiFontRefMask)) {
                size += 2;
            }
            if (hasFlag(symbolFontRefMask)) {
                size += 2;
            }
            if (hasFlag(sizeMask)) {
                size += 2;
            }
            if (hasFlag(colorMask)) {
                size += 4;
            }
            if (hasFlag(positionMask)) {
                size += 2;
            }
        }
        if (hasFlag(pp10RunIDMask)) {
            size += 4;
        }
        return size;
    }

    /**
     * <p>
     * merge.</p>
     *
     * @param cfException the exception whose properties missing here are taken over
     */
    public final void merge(
            CharacterFormatException cfException) {
        if (cfException == null) {
            return;
        }

        // This keeps the bits set in the other mask but not in this one; with this mask 0x00010000
        // and the other 0x00030000 the result is 0x00020000, so only fontSize is taken over.
        int isEffectiveMask = cfException.charMask
                ^ (cfException.charMask & charMask);

        // 0x00EF7EB7 is the union of the style-bit mask 0x7EB7 and the font reference, size, color
        // and position bits; the run ID bit 0x00100000 is checked on its own below.
        if ((isEffectiveMask & 0x00EF7EB7) != 0) {
            if ((isEffectiveMask & 0x0000FFFF) != 0) {
                // Only the bits listed in styleBits are walked, and a bit is copied only when
                // getBitValue reports it absent here (-1), so values already set here win.
                for (int k = 0; k < styleBits.length; k++) {
                    if (getBitValue(styleBits[k]) == -1) {
                        setBitValue(styleBits[k], cfException.getBitValue(styleBits[k]));
                    }
                }
            }
            if ((isEffectiveMask & 0x00010000) != 0) {
                fontRef = cfException.fontRef;
            }
            if ((isEffectiveMask & 0x00200000) != 0) {
                oldEaFontRef = cfException.oldEaFontRef;
            }
            if ((isEffectiveMask & 0x00400000) != 0) {
                ansiFontRef = cfException.ansiFontRef;
            }
            if ((isEffectiveMask & 0x00800000) != 0) {
                symbolFontRef = cfException.symbolFontRef;
            }
            if ((isEffectiveMask & 0x00020000) != 0) {
                fontSize = cfException.fontSize;
            }
            if ((isEffectiveMask & 0x00040000) != 0) {
                // The color is copied rather than shared, so later changes to one set's color do
                // not show in the other.
                color = cfException.color.copy();
            }
            if ((isEffectiveMask & 0x00080000) != 0) {
                position = cfException.position;
            }
        }
        if ((isEffectiveMask & 0x00100000) != 0) {
            runId = cfException.runId;
        }

        // The mask is widened last, after the value copies above, so this set now claims every
        // property the other one had.
        charMask |= cfException.charMask;
    }

    /**
     * <p>
     * subtract.</p>
     *
     * @param cfException the exception whose equal properties are cleared here
     */
    public void subtract(
            CharacterFormatException cfException) {
        if (cfException == null) {
            return;
        }

        // Only properties present in both sets can be dropped, so the mask intersection drives
        // every test below.
        int isEffectiveMask = cfException.charMask & charMask;

        if ((isEffectiveMask & 0x00EF7EB7) != 0) {
            if ((isEffectiveMask & 0x00007EB7) != 0) {
                // When the whole style word is equal every style flag is cleared in one step;
                // otherwise the loop below clears the listed bits one at a time.
                if (fontStyle == cfException.fontStyle) {
                    setFlag(0x00007EB7, false);
                } else {
                    for (int k = 0; k < styleBits.length; k++) {
                        byte bitValue1 = getBitValue(styleBits[k]);
                        byte bitValue2 = cfException.getBitValue(styleBits[k]);
                        // A bit is cleared only when present here and equal in value; a bit absent
                        // here (-1) is left alone even if the other set also lacks it.
                        if (bitValue1 != -1 && bitValue1 == bitValue2) {
                            setBitValue(styleBits[k], (byte) -1);
                        }
                    }
                }
            }
            if ((isEffectiveMask & 0x00010000) != 0 && fontRef == cfException.fontRef) {
                setFlag(fontRefMask, false);
            }
            if ((isEffectiveMask & 0x00200000) != 0 && oldEaFontRef == cfException.oldEaFontRef) {
                setFlag(oldEaFontRefMask, false);
            }
            if ((isEffectiveMask & 0x00400000) != 0 && ansiFontRef == cfException.ansiFontRef) {
                setFlag(ansiFontRefMask, false);
            }
            if ((isEffectiveMask & 0x00800000) != 0 && symbolFontRef == cfException.symbolFontRef) {
                setFlag(symbolFontRefMask, false);
            }
            if ((isEffectiveMask & 0x00020000) != 0 && fontSize == cfException.fontSize) {
                setFlag(sizeMask, false);
            }
            // Colors are compared by their packed struct value, not by object identity.
            if ((isEffectiveMask & 0x00040000) != 0 && color.getStruct() == cfException.color.getStruct()) {
                setFlag(colorMask, false);
            }
            if ((isEffectiveMask & 0x00080000) != 0 && position == cfException.position) {
                setFlag(positionMask, false);
            }
        }
    }

    /**
     * Takes over the shown fields from a text format; runId is not among them and keeps its
     * current value, and a null argument throws instead of being ignored.
     */
    public final void copyFrom(TextCharacterFormat rst) {
        if (rst == null) {
            throw new ArgumentNullException("textCfException");
        }
        ansiFontRef = rst.ansiFontRef;
        // This assigns the array reference, so both objects then refer to one styleBits array.
        styleBits = rst.styleBits;
        color = rst.color;
        fontRef = rst.fontRef;
        fontSize = rst.fontSize;
        fontStyle = rst.fontStyle;
        charMask = rst.charMask;
        oldEaFontRef = rst.oldEaFontRef;
        position = rst.position;
        symbolFontRef = rst.symbolFontRef;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        TextBuilder text = new TextBuilder();

        // Prints the raw mask in hex next to its flag names, then only the fields whose bits are
        // set.
        text.appendLine(StringHelper.format("  CFMask: 0x{0:X}, {1}", charMask & 0xFFFFFFFFL, EnumFormatter.format(FontStyleFlags.class, charMask)));

        if (hasFlag(0x00EF7EB7)) {

            if (hasFlag(0x00007EB7)) {
                text.appendLine(StringHelper.format("  FontStyleMask   : 0x{0:X}, {1}",
                        (fontStyle & 0xFFFFFFFFL), EnumFormatter.format(FontStyleFlags2.class, fontStyle)));
                if (hasFlag(boldMask)) {
                    text.appendLine(StringHelper.format("  Bold     : {0}", getBitValue(boldMask) == 1));
                }
                if (hasFlag(italicMask)) {
                    text.appendLine(StringHelper.format("  Italic   : {0}", getBitValue(italicMask) == 1));
                }
                if (hasFlag(underlineMask)) {
                    text.appendLine(StringHelper.format("  Underline: {0}", getBitValue(underlineMask) == 1));
                }
                if (hasFlag(shadowMask)) {
                    text.appendLine(StringHelper.format("  Shadow   : {0}", getBitValue(shadowMask) == 1));
                }
                if (hasFlag(fehintMask)) {
                    text.appendLine(StringHelper.format("  Fehint   : {0}", getBitValue(fehintMask) == 1));
                }
                if (hasFlag(kumiMask)) {
                    text.appendLine(StringHelper.format("  Kumi     : {0}", getBitValue(kumiMask) == 1));
                }
                if (hasFlag(embossMask)) {
                    text.appendLine(StringHelper.format("  Emboss   : {0}", getBitValue(embossMask) == 1));
                }
                if (hasFlag(pp9RuntMask)) {
                    // The four-bit value sits at bits 10 to 13, so a fontStyle of 0x0C00 prints as
                    // 0x3.
                    text.appendLine(StringHelper.format("  PP9RT    : 0x{0:X}",
                            (fontStyle & pp9RuntMask & 0xFFFFFFFFL) >> 10));
                }
            }
            if (hasFlag(fontRefMask)) {
                text.appendLine(StringHelper.format("  FontRef: {0}", fontRef));
            }
            if (hasFlag(oldEaFontRefMask)) {
                text.appendLine(StringHelper.format("  OldEaFontRef: {0}", oldEaFontRef));
            }
            if (hasFlag(ansiFontRefMask)) {
                text.appendLine(StringHelper.format("  AnsiFontRef: {0}", ansiFontRef));
            }
            if (hasFlag(symbolFontRefMask)) {
                text.appendLine(StringHelper.format("  SymbolFontRef: {0}", symbolFontRef));
            }
            if (hasFlag(sizeMask)) {
                text.appendLine(StringHelper.format("  FontSize: {0}", fontSize));
            }
            if (hasFlag(colorMask)) {
                text.appendLine(StringHelper.format("  Color: {0}", color));
            }
            if (hasFlag(positionMask)) {
                text.append(StringHelper.format("  Position: {0}", position));
            }
        }
        if (hasFlag(pp10RunIDMask)) {
            text.append(StringHelper.format("  PP10RunID: {0}", runId));
        }
        return text.toString();
    }

    /**
     * <p>
     * isEmpty.</p>
     *
     * @return a boolean.
     */
    public final boolean isEmpty() {
        // An empty mask means no property is present, whatever the value fields still hold.
        return charMask == 0;
    }

    final boolean isEqualTo(CharacterFormatException cfException) {
        // Sets marking different properties are never equal, even if the shared values match.
        if (charMask != cfException.charMask) {
            return false;
        }
        // Two empty masks are equal without looking at any value field.
        if (charMask == 0) {
            return true;
        }
        if (hasFlag(fontStyleMask) && fontStyle != cfException.fontStyle) {
            return false;
        }
        // Font references are compared on their low 16 bits only, matching the two bytes each one
        // takes on the stream.
        if (hasFlag(fontRefMask) && (fontRef & 0xFFFF) != (cfException.fontRef & 0xFFFF)) {
            return false;
        }
        if (hasFlag(oldEaFontRefMask)
                && (oldEaFontRef & 0xFFFF) != (cfException.oldEaFontRef & 0xFFFF)) {
            return false;
        }
        if (hasFlag(ansiFontRefMask)
                && (ansiFontRef & 0xFFFF) != (cfException.ansiFontRef & 0xFFFF)) {
            return false;
        }
        if (hasFlag(symbolFontRefMask)
                && (symbolFontRef & 0xFFFF) != (cfException.symbolFontRef & 0xFFFF)) {
            return false;
        }
        if (hasFlag(sizeMask) && fontSize != cfException.fontSize) {
            return false;
        }
        if (hasFlag(colorMask)
                && (color.getStruct() & 0xFFFFFFFFL) != (cfException.color.getStruct() & 0xFFFFFFFFL)) {
            return false;
        }
        if (hasFlag(positionMask) && position != cfException.position) {
            return false;
        }
        if (hasFlag(pp10RunIDMask) && (runId & 0xFF) != (cfException.runId & 0xFF)) {
            return false;
        }
        return true;
    }

    protected final boolean hasFlag(int flagMask) {
        return (charMask & flagMask) != 0;
    }

    protected final void setFlag(int flagMask, boolean isSet) {
        // OR then XOR clears the bits when isSet is false: setFlag(0x00010000, false) on
        // 0x00010001 gives 0x00010001, then 0x00000001.
        charMask |= flagMask;
        if (!isSet) {
            charMask ^= flagMask;
        }
    }

    protected final byte getBitValue(int mask) {
        // Returns a three-state value: -1 when the style bit is not marked present, otherwise 1 or
        // 0 from the matching bit in fontStyle.
        if (!hasFlag(validateMask(mask))) {
            return -1;
        }
        return (fontStyle & mask) != 0 ? (byte) 1 : (byte) 0;
    }

    protected final void setBitValue(int mask, byte value) {
        int flag = validateMask(mask);
        if (value == -1) {
            // Value -1 clears only the presence bit, leaving fontStyle untouched, so a later set
            // of the flag alone would expose the stale bit.
            charMask = (charMask | flag) ^ flag;
        } else {
            charMask |= flag;
            // Setting then XOR-ing forces the bit: setBitValue(italicMask, 0) marks italic present
            // and leaves fontStyle bit 0x0002 at 0, while value 1 leaves it at 1.
            fontStyle |= mask;
            if (value == 0) {
                fontStyle ^= mask;
            }
        }
    }

    private int validateMask(int mask) {
        // A mask with no bit inside 0x7EB7, such as 0x0008, reduces to zero and throws
        // InvalidOperationException, so only style bits can pass through getBitValue and
        // setBitValue.
        mask &= 0x7EB7;
        if (mask == 0) {
            throw new InvalidOperationException();
        }
        return mask;
    }

    private static final int boldMask = 0x0001;
    private static final int italicMask = 0x0002;
    private static final int underlineMask = 0x0004;
    private static final int shadowMask = 0x0010;
    private static final int fehintMask = 0x0020;
    private static final int kumiMask = 0x0080;
    private static final int embossMask = 0x0200;
    private static final int pp9RuntMask = 0x3C00;
    private static final int fontStyleMask = 0x0000FFFF;
    private static final int fontRefMask = 0x00010000;
    private static final int oldEaFontRefMask = 0x00200000;
    private static final int ansiFontRefMask = 0x00400000;
    private static final int symbolFontRefMask = 0x00800000;
    private static final int sizeMask = 0x00020000;
    private static final int colorMask = 0x00040000;
    private static final int positionMask = 0x00080000;
    private static final int pp10RunIDMask = 0x00100000;
    protected int charMask = 0;
    protected int fontStyle = 0;
    /**
     * Font references default to 0xFFFF, the value a set holds until a read, merge or copy
     * supplies one.
     */
    protected int fontRef = 0xFFFF;
    protected int oldEaFontRef = 0xFFFF;
    protected int ansiFontRef = 0xFFFF;
    protected int symbolFontRef = 0xFFFF;
    protected short fontSize = 0;
    /**
     * Stays null until readRecord, merge or copyFrom assigns it; the methods that touch it do so
     * only where colorMask is set.
     */
    protected ColorIndexStruct color;
    protected short position = 0;
    protected byte runId = 0;
    /**
     * The single style bits that merge and subtract walk one by one; the multi-bit field at 0x3C00
     * is not among them.
     */
    protected int[] styleBits = {boldMask, italicMask, underlineMask, shadowMask, fehintMask, kumiMask, embossMask};
}
