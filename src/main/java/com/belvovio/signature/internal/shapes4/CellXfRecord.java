/*
 * Builds the byte payload of a cell-format record from a Style: a 4-byte attribute mask, 2 flag
 * bytes, then one block per modified attribute group in a fixed order (number format, font,
 * alignment, borders, fill, protection). computeMask runs first, setting mask bits and growing the
 * data length by each block's size. writeData then allocates that length and fills the blocks at a
 * running offset. Both passes test the same isModified groups in the same order, so block sizes
 * and written bytes must be changed together. In bordersOnly mode only the border block is
 * considered, and the alignment and protection blocks need fullRecord.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.lib.office.cells.platform.system.ByteConverter;
import com.belvovio.signature.internal.lib.office.cells.platform.system.StringUtil;

class CellXfRecord extends RecordBase {
    /**
     * Only the low 4 bytes are written. It is 0 when no group is modified, which makes writeData
     * stop after the 6-byte header.
     */
    private long mask;
    private Style style;
    /**
     * The range constructor sets 2 and 4, and addNumberFormatMask sets 1 when a custom format
     * string is embedded.
     */
    private int flags;
    /**
     * Set only by addNumberFormatMask and reread by writeNumberFormat, so computeMask must run
     * before writeData.
     */
    byte[] formatBytes = null;
    /**
     * True only from the range constructor; it enables the alignment and protection blocks in both
     * passes.
     */
    private boolean fullRecord;
    /**
     * Write cursor into data. It starts at 6, after the header, and each block writer advances it
     * by its block size.
     */
    private int offset;

    /**
     * Marks the record full, so every group may be written, and adds flag bit 4 when the range is
     * flagged.
     */
    CellXfRecord(RangeReference rangeReference) {
        this.fullRecord = true;
        this.flags = 2;
        if (rangeReference.flagged) {
            this.flags |= 4;
        }
        this.style = rangeReference.style;
        setDataLength(6);
        computeMask(false);
        writeData(false);
    }

    /**
     * Leaves fullRecord false and flags 0, so this path never writes alignment or protection.
     * bordersOnly limits the record to the border block.
     */
    CellXfRecord(Style style, boolean bordersOnly) {
        this.style = style;
        setDataLength(6);
        computeMask(bordersOnly);
        writeData(bordersOnly);
    }

    // The low attribute bits start set and are cleared for each attribute the style modifies.
    private void computeMask(boolean bordersOnly) {
        this.mask = 4194303L;
        boolean changed = false;
        // Each modified group adds its block size to the 6 header bytes: a style with font and
        // borders modified ends at 6 + 118 + 8 = 132 bytes.
        if (this.style != null) {
            if (bordersOnly) {
                if (this.style.isModified(16224)) {
                    changed = true;
                    addBorderMask();
                    setDataLength(getDataLength() + 8);
                }
            } else {
                if (this.style.isModified(16384)) {
                    changed = true;
                    addNumberFormatMask();
                }
                if (this.style.isModified(20)) {
                    changed = true;
                    addFontMask();
                    setDataLength(getDataLength() + 118);
                }
                // The same fullRecord test guards writeAlignment in writeData. Changing it in only
                // one place would size the array differently from what gets written.
                if (this.fullRecord && this.style.isModified(4161664)) {
                    changed = true;
                    addAlignmentMask();
                    setDataLength(getDataLength() + 8);
                }
                if (this.style.isModified(16224)) {
                    changed = true;
                    addBorderMask();
                    setDataLength(getDataLength() + 8);
                }
                if (this.style.isModified(29360128)) {
                    changed = true;
                    addFillMask();
                    setDataLength(getDataLength() + 4);
                }
                if (this.fullRecord && this.style.isModified(201326592)) {
                    changed = true;
                    addProtectionMask();
                    setDataLength(getDataLength() + 2);
                }
            }
        }
        // With nothing modified the mask becomes 0 and the record stays at the 6-byte header.
        if (!changed) {
            this.mask = 0L;
        }
    }

    /**
     * Sets bit 25, clears bit 19 and sizes the block. A built-in index takes 2 bytes; a custom
     * format takes 5 plus its encoded length, so 4 encoded bytes add 9.
     */
    private void addNumberFormatMask() {
        this.mask |= 33554432;
        this.mask &= -524289;
        String s = this.style.getCustomFormat();
        if (!StringUtil.isNullOrEmpty(s)) {
            this.formatBytes = CompressedStringReader.encode(s);
            this.flags |= 1;
            setDataLength(getDataLength() + (short) (5 + this.formatBytes.length));
            return;
        }
        setDataLength(getDataLength() + 2);
    }

    private void addFontMask() {
        this.mask |= 67108864;
    }

    /**
     * Sets bit 27 and clears one low bit per modified alignment attribute; a modified horizontal
     * alignment clears bit 0 through mask & -2. Justify-distributed and merge clear their bits
     * when they are set, not when they are modified.
     */
    private void addAlignmentMask() {
        this.mask |= 134217728;
        if (this.style.isModified(32768)) {
            this.mask &= -2;
        }
        if (this.style.isModified(65536)) {
            this.mask &= -3;
        }
        if (this.style.isModified(524288)) {
            this.mask &= -5;
        }
        if (this.style.isModified(262144)) {
            this.mask &= -9;
        }
        if (this.style.isJustifyDistributed()) {
            this.mask &= -17;
        }
        if (this.style.isModified(131072)) {
            this.mask &= -33;
        }
        if (this.style.isModified(1048576)) {
            this.mask &= -65;
        }
        if (this.style.isMergeCells()) {
            this.mask &= -129;
        }
        if (this.style.isModified(2097152)) {
            // The long literal clears only bit 31. An int ~0x80000000 would sign-extend and also
            // clear the upper 32 bits.
            this.mask &= ~0x80000000L;
        }
    }

    /**
     * Sets bit 28 and clears bits 10 to 13, one for each modified border group 256, 512, 1024 and
     * 2048.
     */
    private void addBorderMask() {
        this.mask |= 268435456;
        if (this.style.isModified(256)) {
            this.mask &= -1025;
        }
        if (this.style.isModified(512)) {
            this.mask &= -2049;
        }
        if (this.style.isModified(1024)) {
            this.mask &= -4097;
        }
        if (this.style.isModified(2048)) {
            this.mask &= -8193;
        }
    }

    /**
     * Sets bit 29 and clears bits 16, 17 and 18 for the modified pattern and color groups.
     */
    private void addFillMask() {
        this.mask |= 536870912;
        if (this.style.isModified(4194304)) {
            this.mask &= -65537;
        }
        if (this.style.isModified(8388608)) {
            this.mask &= -131073;
        }
        if (this.style.isModified(16777216)) {
            this.mask &= -262145;
        }
    }

    /**
     * Sets bit 30 and clears bit 8 for locked and bit 9 for formula hidden.
     */
    private void addProtectionMask() {
        this.mask |= 1073741824;
        if (this.style.isModified(67108864)) {
            this.mask &= -257;
        }
        if (this.style.isModified(134217728)) {
            this.mask &= -513;
        }
    }

    /**
     * Must follow computeMask, which fixes the array length and formatBytes. The header is written
     * even when the mask is 0, and only the first 4 bytes of the mask's long encoding are copied.
     */
    private void writeData(boolean bordersOnly) {
        this.data = new byte[getDataLength()];
        System.arraycopy(ByteConverter.getBytes(this.mask), 0, this.data, 0, 4);
        System.arraycopy(ByteConverter.getBytes(this.flags), 0, this.data, 4, 2);
        if (this.style == null || (this.mask & 0xffffffffL) == 0) {
            return;
        }
        this.offset = 6;
        if (bordersOnly) {
            if (this.style.isModified(16224)) {
                writeBorders();
                return;
            }
            return;
        }
        if (this.style.isModified(16384)) {
            writeNumberFormat();
        }
        if (this.style.isModified(20)) {
            writeFont();
        }
        if (this.fullRecord && this.style.isModified(4161664)) {
            writeAlignment();
        }
        if (this.style.isModified(16224)) {
            writeBorders();
        }
        if (this.style.isModified(29360128)) {
            writeFill();
        }
        if (this.fullRecord && this.style.isModified(201326592)) {
            writeProtection();
        }
    }

    /**
     * A custom format writes a 2-byte block length (5 plus the encoded length), a 2-byte character
     * count, one marker byte and then the encoded bytes. A built-in format writes 2 bytes instead.
     */
    private void writeNumberFormat() {
        if (this.formatBytes != null) {
            String s = this.style.getCustomFormat();
            System.arraycopy(ByteConverter.getBytes(5 + this.formatBytes.length), 0, this.data, this.offset, 2);
            this.offset += 2;
            System.arraycopy(ByteConverter.getBytes(s.length()), 0, this.data, this.offset, 2);
            // The marker becomes 1 when the encoded length differs from the character count, for
            // example 4 characters encoded in 8 bytes.
            if (s.length() != this.formatBytes.length) {
                this.data[this.offset + 2] = 1;
            }
            this.offset += 3;
            System.arraycopy(this.formatBytes, 0, this.data, this.offset, this.formatBytes.length);
            this.offset += this.formatBytes.length;
            return;
        }
        // An index of -1 is written as 0; the byte cast keeps only the low 8 bits, and the first
        // byte stays 0.
        this.data[this.offset + 1] = (byte) (this.style.getNumberFormatIndex() == -1 ? 0 : this.style.getNumberFormatIndex());
        this.offset += 2;
    }

    /**
     * Fills a fixed 118-byte block: 64 zero bytes, then size, style bits, weight, script,
     * underline, color and flag words at fixed positions, ending with a 2-byte 1 at position 116.
     * Size, weight, script, underline and color are written as all ones (-1) when unmodified.
     */
    private void writeFont() {
        for (int i = 0; i < 64; i++) {
            this.data[this.offset + i] = 0;
        }
        if (this.style.isModified(1)) {
            // The size is scaled by 20, so size 11 writes 220.
            System.arraycopy(ByteConverter.getBytes(this.style.getFont().getSize() * 20), 0, this.data, this.offset + 64, 4);
        } else {
            this.data[this.offset + 64] = -1;
            this.data[this.offset + 65] = -1;
            this.data[this.offset + 66] = -1;
            this.data[this.offset + 67] = -1;
        }
        this.data[this.offset + 68] |= (byte) (this.style.getFont().isItalic() ? 2 : 0);
        this.data[this.offset + 68] |= (byte) (this.style.getFont().isStrikeout() ? 128 : 0);
        if (this.style.isModified(4)) {
            System.arraycopy(ByteConverter.getBytes((short) (this.style.getFont().isBold() ? 700 : 400)), 0, this.data, this.offset + 72, 2);
        } else {
            this.data[this.offset + 72] = -1;
            this.data[this.offset + 73] = -1;
        }
        short script = -1;
        if (this.style.isModified(8)) {
            // Subscript wins over superscript; with neither, the value stays -1.
            script = this.style.getFont().isSubscript() ? (short) 2 : this.style.getFont().isSuperscript() ? (short) 1 : (short) -1;
        }
        System.arraycopy(ByteConverter.getBytes(script), 0, this.data, this.offset + 74, 2);
        byte underline = -1;
        if (this.style.isModified(6)) {
            // Underline values other than 1 to 4 leave the byte at -1.
            switch (this.style.getFont().getUnderline()) {
                case 1:
                    underline = 1;
                    break;
                case 2:
                    underline = 2;
                    break;
                case 3:
                    underline = 33;
                    break;
                case 4:
                    underline = 34;
                    break;
            }
        }
        this.data[this.offset + 76] = underline;
        for (int i = 0; i < 3; i++) {
            this.data[this.offset + 77 + i] = 0;
        }
        int colorIndex = -1;
        if (this.style.isModified(3)) {
            colorIndex = this.style.getColorIndex(this.style.getFont().getInternalColor(), 32767);
        }
        System.arraycopy(ByteConverter.getBytes(colorIndex), 0, this.data, this.offset + 80, 4);
        for (int i = 0; i < 4; i++) {
            this.data[this.offset + 84 + i] = 0;
        }
        // Starts at 152 when group 4 or 5 is modified and at 154 otherwise. Group 7 then clears
        // bit 128, so 154 becomes 26.
        int fontFlags = (this.style.isModified(4) || this.style.isModified(5)) ? 152 : 154;
        if (this.style.isModified(7)) {
            fontFlags &= -129;
        }
        System.arraycopy(ByteConverter.getBytes(fontFlags), 0, this.data, this.offset + 88, 4);
        // The words at 92 and 96 are 1 when script or underline is unmodified, and the word at 100
        // is 1 when weight is unmodified.
        System.arraycopy(ByteConverter.getBytes(this.style.isModified(8) ? 0 : 1), 0, this.data, this.offset + 92, 4);
        System.arraycopy(ByteConverter.getBytes(this.style.isModified(6) ? 0 : 1), 0, this.data, this.offset + 96, 4);
        if (!this.style.isModified(4)) {
            this.data[this.offset + 100] = 1;
            this.data[this.offset + 101] = 0;
            this.data[this.offset + 102] = 0;
            this.data[this.offset + 103] = 0;
        } else {
            this.data[this.offset + 100] = 0;
            this.data[this.offset + 101] = 0;
            this.data[this.offset + 102] = 0;
            this.data[this.offset + 103] = 0;
        }
        for (int i = 0; i < 12; i++) {
            this.data[this.offset + 104 + i] = 0;
        }
        System.arraycopy(ByteConverter.getBytes((short) 1), 0, this.data, this.offset + 116, 2);
        this.offset += 118;
    }

    /**
     * Writes 8 bytes. Byte 0 packs the horizontal code, wrap (8), the vertical code shifted by 4
     * and justify-distributed (0x80). Byte 1 holds rotation. Byte 2 holds the capped indent with
     * shrink 0x10, merge 0x20 and direction shifted by 6. Bytes 4 to 7 hold the uncapped indent.
     */
    private void writeAlignment() {
        int horizontal = 0;
        if (this.style.isModified(32768)) {
            // 1792 and any unlisted alignment leave horizontal at 0.
            switch (this.style.getHorizontalAlignment()) {
                case 1792:
                    break;
                case 1802:
                    horizontal = 2;
                    break;
                case 1821:
                    horizontal = 5;
                    break;
                case 257:
                    horizontal = 1;
                    break;
                case 259:
                    horizontal = 3;
                    break;
                case 807:
                    horizontal = 7;
                    break;
                case 1284:
                    horizontal = 4;
                    break;
                case 1286:
                    horizontal = 6;
                    break;
            }
        }
        this.data[this.offset] = (byte) horizontal;
        if (this.style.isModified(524288) && this.style.isTextWrapped()) {
            this.data[this.offset] |= 8;
        }
        // Vertical stays 2 when it is unmodified or its value is not listed.
        int vertical = 2;
        if (this.style.isModified(65536)) {
            switch (this.style.getVerticalAlignment()) {
                case 512:
                    vertical = 0;
                    break;
                case 528:
                    vertical = 2;
                    break;
                case 807:
                    vertical = 4;
                    break;
                case 1802:
                    vertical = 1;
                    break;
                case 1821:
                    vertical = 3;
                    break;
                default:
                    break;
            }
        }
        this.data[this.offset] |= (byte) (vertical << 4);
        if (this.style.isJustifyDistributed()) {
            this.data[this.offset] |= 0x80;
        }
        if (this.style.isModified(262144)) {
            int rotationAngle = this.style.getRotationAngle();
            // Negative angles are shifted by 270, so -45 is written as 225.
            if (rotationAngle < 0) {
                rotationAngle += 270;
            }
            this.data[this.offset + 1] = (byte) rotationAngle;
        }
        // An indent above 15 is clamped to fit the low 4 bits beside the 0x10 and 0x20 flags. An
        // indent of 20 writes 15 here, while bytes 4 to 7 keep 20.
        if (this.style.getIndentLevel() <= 15) {
            this.data[this.offset + 2] = (byte) this.style.getIndentLevel();
        } else {
            this.data[this.offset + 2] = 15;
        }
        if (this.style.getShrinkToFit()) {
            this.data[this.offset + 2] |= 0x10;
        }
        if (this.style.isMergeCells()) {
            this.data[this.offset + 2] |= 0x20;
        }
        if (this.style.isModified(2097152)) {
            byte direction = 0;
            // Directions other than 0, 1 and 2 write 0.
            switch (this.style.getTextDirection()) {
                case 0:
                    direction = 0;
                    break;
                case 1:
                    direction = 1;
                    break;
                case 2:
                    direction = 2;
                    break;
            }
            this.data[this.offset + 2] |= (byte) (direction << 6);
        }
        System.arraycopy(ByteConverter.getBytes(this.style.getIndentLevel()), 0, this.data, this.offset + 4, 4);
        this.offset += 8;
    }

    /**
     * Writes 8 bytes: four 4-bit line styles at shifts 0, 4, 8 and 12 in a 2-byte word, then four
     * color indexes at shifts 0, 7, 16 and 23 in a 4-byte word, then 2 zero bytes. Unmodified
     * borders leave their fields 0.
     */
    private void writeBorders() {
        int lineStyles = 0;
        int colors = 0;
        int defaultColor = 64;
        if (this.style.isModified(256)) {
            lineStyles = 0 | this.style.getBorders().getByBorderType(1).getLineStyle();
            colors = 0 | this.style.getColorIndex(this.style.getBorders().getByBorderType(1).color, 64);
        }
        if (this.style.isModified(512)) {
            lineStyles |= this.style.getBorders().getByBorderType(2).getLineStyle() << 4;
            colors |= this.style.getColorIndex(this.style.getBorders().getByBorderType(2).color, 64) << 7;
        }
        if (this.style.isModified(1024)) {
            lineStyles |= this.style.getBorders().getByBorderType(4).getLineStyle() << 8;
            colors |= this.style.getColorIndex(this.style.getBorders().getByBorderType(4).color, 64) << 16;
        }
        if (this.style.isModified(2048)) {
            lineStyles |= this.style.getBorders().getByBorderType(8).getLineStyle() << 12;
            colors |= this.style.getColorIndex(this.style.getBorders().getByBorderType(8).color, 64) << 23;
        }
        System.arraycopy(ByteConverter.getBytes((short) lineStyles), 0, this.data, this.offset, 2);
        System.arraycopy(ByteConverter.getBytes(colors), 0, this.data, this.offset + 2, 4);
        this.data[this.offset + 6] = 0;
        this.data[this.offset + 7] = 0;
        this.offset += 8;
    }

    /**
     * Writes 4 bytes: the pattern shifted left by 10 (pattern 1 gives 1024), then the foreground
     * index ORed with the background index shifted by 7, cut to 2 bytes. Both colors are written
     * even when pattern group 4194304 is unmodified.
     */
    private void writeFill() {
        int pattern = 0;
        int colors = 0;
        if (this.style.isModified(4194304)) {
            pattern = 0 | (this.style.getPattern() << 10);
        }
        System.arraycopy(ByteConverter.getBytes((short) pattern), 0, this.data, this.offset, 2);
        int foreground = colors | this.style.foregroundColor.toColorIndex(this.style.getWorkbook(), 64, true, new boolean[1]);
        int withBackground = foreground | (this.style.backgroundColor.toColorIndex(this.style.getWorkbook(), 65, true, new boolean[1]) << 7);
        System.arraycopy(ByteConverter.getBytes((short) withBackground), 0, this.data, this.offset + 2, 2);
        this.offset += 4;
    }

    /**
     * Writes 2 bytes: bit 1 of the first byte for locked, bit 2 for formula hidden, and a second
     * byte that stays 0.
     */
    private void writeProtection() {
        if (this.style.isLocked()) {
            this.data[this.offset] |= 1;
        }
        if (this.style.isFormulaHidden()) {
            this.data[this.offset] |= 2;
        }
        this.offset += 2;
    }
}
