/*
 * Holds one paragraph's formatting properties as a 32-bit presence mask plus the values that mask
 * selects, and moves them to and from a binary stream. readFrom, writeTo and getSize test the same
 * mask bits in the same fixed field order, so a change to one of them must be repeated in the
 * other two or offsets and sizes stop matching. Bullet sub-flags and wrap sub-flags are tri-state
 * values (-1 absent, 0, 1): presence lives in paragraphMask and the value lives in bulletFlags or
 * wrapFlags. mergeFrom fills in only the properties this instance lacks, clearIdentical drops
 * properties equal to a reference set, and isSameAs compares two sets field by field under the
 * same mask.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.PptReadException;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.shaded.vendor.slides.internal.text.TextBuilder;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.EnumHelper;
import com.belvovio.signature.internal.shaded.vendor.slides.ms.System.StringExtensions;

/**
 * The defaults set in the field initializers stay in place for any property whose mask bit is
 * clear, because readFrom only assigns the fields it actually reads.
 */
public class TextParagraphProperties {
    protected short bulletBlip;
    protected boolean bulletHasScheme;
    protected NumberingScheme bulletScheme;
    /**
     * Presence mask: each set bit makes its matching field count, so that field is read, written,
     * sized, compared and printed. It is stored as an int but written as an unsigned 32-bit value.
     */
    private int paragraphMask = (int) 0;
    /**
     * Holds the four bullet sub-flags in bits 1, 2, 4 and 8. A bit's value counts only while the
     * same bit is set in paragraphMask; see getBulletFlag.
     */
    private int bulletFlags = 0;
    protected short bulletChar = 0;
    /**
     * Starts at 0xFFFF rather than 0, so an instance that never reads or merges a font reference
     * carries that value. isSameAs compares it on its low 16 bits only.
     */
    protected int bulletFontRef = 0xFFFF;
    protected short bulletSize = 0;
    /**
     * Stays null until readFrom or mergeFrom supplies one. writeTo and isSameAs call getStruct on
     * it whenever mask bit 0x20 is set, so that bit needs a non-null color.
     */
    protected ColorIndexStruct bulletColor = null;
    protected int textAlignment = (int) 0;
    protected short lineSpacing = 0;
    protected short spaceBefore = 0;
    protected short spaceAfter = 0;
    protected short leftMargin = 0;
    protected short indent = 0;
    protected short defaultTabSize = 0;
    /**
     * Stays null until readFrom or mergeFrom supplies a collection. writeTo, getSize and isSameAs
     * dereference it whenever mask bit 0x00100000 is set.
     */
    protected TabStopCollection tabStops = null;
    protected int fontAlign = (int) 0;
    /**
     * Wrap sub-flags live in bits 1, 2 and 4 here. Their presence bits in paragraphMask are those
     * values shifted left by 17 (0x20000, 0x40000, 0x80000); see toAlignBits.
     */
    protected int wrapFlags = (int) 0;
    protected int textDirection = (int) 0;
    /**
     * The four single-bit bullet sub-flag values that mergeFrom and clearIdentical walk one at a
     * time.
     */
    protected int[] bulletBitValues = new int[]{
            1, 2, 4, 8};

    /**
     * Creates an empty set: the mask is 0, the bullet picture index is -1, and there is a fresh
     * NumberingScheme, so readFrom can fill the scheme in place and getSize or writeTo can ask it
     * for its size.
     */
    public TextParagraphProperties() {
        this.bulletBlip = -1;
        this.bulletHasScheme = false;
        this.bulletScheme = new NumberingScheme();
    }

    /**
     * Reads the mask first, then each present field in the fixed stream order below. That order is
     * not ascending bit order: bulletChar 0x80 comes before bulletFontRef 0x10, and leftMargin
     * 0x100 comes after spaceAfter 0x4000. Example: mask 0x00000880 reads a 16-bit bullet char and
     * then a 16-bit alignment.
     */
    public final void readFrom(BinaryReader reader) {
        paragraphMask = (int) reader.readUInt32();
        // This outer test covers every bit of the first block. When none of them is set, the whole
        // block is skipped and reading goes straight to the picture and scheme bits.
        if (hasFlag(0x003FFDFF)) {
            // Bullet flags
            if (hasFlag(0x0000000F)) {
                // Any one of the four bullet sub-flag bits makes the whole 16-bit word present.
                // The & 0xFFFF keeps it in the unsigned range 0 to 65535.
                bulletFlags = reader.readUInt16() & 0xFFFF;
            }
            // Bullet character
            if (hasFlag(0x00000080)) {
                bulletChar = (short) reader.readInt16();
            }
            // Bullet font reference
            if (hasFlag(0x00000010)) {
                bulletFontRef = (int) reader.readUInt16();
            }
            // Bullet size
            if (hasFlag(0x00000040)) {
                bulletSize = (short) reader.readInt16();
            }
            // Bullet color
            if (hasFlag(0x00000020)) {
                bulletColor = new ColorIndexStruct(reader.readUInt32());
            }
            // Text alignment
            if (hasFlag(0x00000800)) {
                int value = reader.readUInt16() & 0xFFFF;
                // A value not defined in ParagraphAlignment2 stops the read with PptReadException.
                // The fields read before it keep their new values.
                if (EnumHelper.isDefined(TypeHelper.typeOf(ParagraphAlignment2.class), value)) {
                    textAlignment = value;
                } else {
                    throw new PptReadException("[ms-ppt] 2.9.20 TextPFException contains wrong value in textAlignment field which is not present in 2.13.27 TextAlignmentEnum enumeration.");
                }
            }
            // Line spacing
            if (hasFlag(0x00001000)) {
                lineSpacing = (short) reader.readInt16();
            }
            // Space before
            if (hasFlag(0x00002000)) {
                spaceBefore = (short) reader.readInt16();
            }
            // Space after
            if (hasFlag(0x00004000)) {
                spaceAfter = (short) reader.readInt16();
            }
            // Left margin
            if (hasFlag(0x00000100)) {
                leftMargin = (short) reader.readInt16();
            }
            // Indent
            if (hasFlag(0x00000400)) {
                indent = (short) reader.readInt16();
            }
            // Default tab size
            if (hasFlag(0x00008000)) {
                defaultTabSize = (short) reader.readInt16();
            }
            // Tab stops
            if (hasFlag(0x00100000)) {
                // The tab stop list has its own variable length and is read by TabStopCollection
                // from the same reader. For that reason getSize asks it for getRecordSize instead
                // of adding a constant.
                tabStops = new TabStopCollection(reader);
            }
            // Font align
            if (hasFlag(0x00010000)) {
                int value = reader.readUInt16() & 0xFFFF;
                // Same validation as the text alignment, but against ParagraphAlignment.
                if (EnumHelper.isDefined(TypeHelper.typeOf(ParagraphAlignment.class), value)) {
                    fontAlign = value;
                } else {
                    throw new PptReadException("[ms-ppt] 2.9.20 TextPFException contains wrong value in fontAlign field which is not present in 2.13.31 TextFontAlignmentEnum enumeration.");
                }
            }
            // Wrap flags
            if (hasFlag(0x000E0000)) {
                // One word carries all three wrap bits, 0x20000, 0x40000 and 0x80000, and is
                // present if any of them is set.
                wrapFlags = reader.readUInt16() & 0xFFFF;
            }
            // Text direction
            if (hasFlag(0x00200000)) {
                int value = reader.readUInt16() & 0xFFFF;
                if (EnumHelper.isDefined(TypeHelper.typeOf(TextDirection.class), value)) {
                    textDirection = value;
                } else {
                    throw new PptReadException("[ms-ppt] 2.9.20 TextPFException contains wrong value in textDirection field which is not present in 2.13.30 TextDirectionEnum enumeration.");
                }
            }
        }
        // Second block: bullet picture index, the has-scheme switch and the numbering scheme. It
        // is read after the whole first block.
        if (hasFlag(0x03800000)) {
            // Blip resource reference
            if (hasFlag(0x00800000)) {
                bulletBlip = (short) reader.readInt16();
            }
            // Scheme reference boolean value
            if (hasFlag(0x02000000)) {
                // Any nonzero 16-bit value counts as true. writeTo puts back exactly 1 or 0, so a
                // stored 2 is written back as 1.
                this.bulletHasScheme = reader.readInt16() != 0;
            }
            // Scheme reference
            if (hasFlag(0x01000000)) {
                // Fills in place the NumberingScheme created in the constructor, or the one shared
                // in by mergeFrom.
                bulletScheme.read(reader);
            }
        }
    }

    /**
     * Writes the mask, then the same fields under the same conditions and in the same order as
     * readFrom. The output is exactly getSize() bytes long for the same mask and values.
     */
    public final void writeTo(BinaryWriter writer) {
        // Widening with 0xFFFFFFFFL keeps a mask with its top bit set from being written as a
        // negative number.
        writer.writeUInt32(paragraphMask & 0xFFFFFFFFL);
        if (hasFlag(0x003FFDFF)) {
            // Bullet flags
            if (hasFlag(0x0000000F)) {
                writer.writeUInt16((bulletFlags & 0xFFFF));
            }
            // Bullet character
            if (hasFlag(0x00000080)) {
                writer.writeInt16(bulletChar);
            }
            // Bullet font reference
            if (hasFlag(0x00000010)) {
                writer.writeUInt16(bulletFontRef);
            }
            // Bullet size
            if (hasFlag(0x00000040)) {
                writer.writeInt16(bulletSize);
            }
            // Bullet color
            if (hasFlag(0x00000020)) {
                writer.writeUInt32(bulletColor.getStruct());
            }
            // Text alignment
            if (hasFlag(0x00000800)) {
                writer.writeUInt16((textAlignment & 0xFFFF));
            }
            // Line spacing
            if (hasFlag(0x00001000)) {
                writer.writeInt16(lineSpacing);
            }
            // Space before
            if (hasFlag(0x00002000)) {
                writer.writeInt16(spaceBefore);
            }
            // Space after
            if (hasFlag(0x00004000)) {
                writer.writeInt16(spaceAfter);
            }
            // Left margin
            if (hasFlag(0x00000100)) {
                writer.writeInt16(leftMargin);
            }
            // Indent
            if (hasFlag(0x00000400)) {
                writer.writeInt16(indent);
            }
            // Default tab size
            if (hasFlag(0x00008000)) {
                writer.writeInt16(defaultTabSize);
            }
            // Tab stops
            if (hasFlag(0x00100000)) {
                // Needs tabStops to be non-null while bit 0x00100000 is set.
                tabStops.writeTabStops(writer);
            }
            // Font align
            if (hasFlag(0x00010000)) {
                writer.writeUInt16((fontAlign & 0xFFFF));
            }
            // Wrap flags
            if (hasFlag(0x000E0000)) {
                writer.writeUInt16((wrapFlags & 0xFFFF));
            }
            // Text direction
            if (hasFlag(0x00200000)) {
                writer.writeUInt16((textDirection & 0xFFFF));
            }
        }
        if (hasFlag(0x03800000)) {
            // Blip resource reference
            if (hasFlag(0x00800000)) {
                writer.writeInt16(bulletBlip);
            }
            // Scheme reference boolean value
            if (hasFlag(0x02000000)) {
                // Written as exactly 1 or 0 whatever was read.
                writer.writeUInt16((this.bulletHasScheme ? 1 : 0) & 0xFFFF);
            }
            // Scheme reference
            if (hasFlag(0x01000000)) {
                bulletScheme.write(writer);
            }
        }
    }

    /**
     * Counts bytes under the same conditions as writeTo: 4 for the mask, 2 for each 16-bit field,
     * 4 for the color, and the variable sizes reported by the tab stops and the numbering scheme.
     * Example: mask 0x00001820 gives 4 + 4 (color) + 2 (alignment) + 2 (line spacing) = 12.
     */
    public final int getSize() {
        int size = 0;
        size += 4;
        if (hasFlag(0x003FFDFF)) {
            // Bullet flags
            if (hasFlag(0x0000000F)) {
                size += 2;
            }
            // Bullet character
            if (hasFlag(0x00000080)) {
                size += 2;
            }
            // Bullet font reference
            if (hasFlag(0x00000010)) {
                size += 2;
            }
            // Bullet size
            if (hasFlag(0x00000040)) {
                size += 2;
            }
            // Bullet color
            if (hasFlag(0x00000020)) {
                size += 4;
            }
            // Text alignment
            if (hasFlag(0x00000800)) {
                size += 2;
            }
            // Line spacing
            if (hasFlag(0x00001000)) {
                size += 2;
            }
            // Space before
            if (hasFlag(0x00002000)) {
                size += 2;
            }
            // Space after
            if (hasFlag(0x00004000)) {
                size += 2;
            }
            // Left margin
            if (hasFlag(0x00000100)) {
                size += 2;
            }
            // Indent
            if (hasFlag(0x00000400)) {
                size += 2;
            }
            // Default tab size
            if (hasFlag(0x00008000)) {
                size += 2;
            }
            // Tab stops
            if (hasFlag(0x00100000)) {
                size += tabStops.getRecordSize();
            }
            // Font align
            if (hasFlag(0x00010000)) {
                size += 2;
            }
            // Wrap flags
            if (hasFlag(0x000E0000)) {
                size += 2;
            }
            // Text direction
            if (hasFlag(0x00200000)) {
                size += 2;
            }
        }
        if (hasFlag(0x03800000)) {
            // Blip resource reference
            if (hasFlag(0x00800000)) {
                size += 2;
            }
            // Scheme reference boolean value
            if (hasFlag(0x02000000)) {
                size += 2;
            }
            // Scheme reference
            if (hasFlag(0x01000000)) {
                size += bulletScheme.getSize();
            }
        }
        return size;
    }

    final void setMaskValue(long value) {
    }

    /**
     * Fills in only the properties that from has and this instance lacks. Anything already present
     * here wins and is left unchanged, and a null argument does nothing.
     */
    public void mergeFrom(TextParagraphProperties from) {
        if (from == null) {
            return;
        }
        // from.mask ^ (from.mask & mask) keeps the bits set in from but not here. Example: with
        // this 0x00000800 and from 0x00001800, the shared part is 0x00000800 and the XOR leaves
        // 0x00001000, so only lineSpacing is copied.
        int changedFlags = (int) (from.paragraphMask ^ (from.paragraphMask & paragraphMask));
        if ((changedFlags & 0x003FFDFF) != 0) {
            if ((changedFlags & 0x0000000F) != 0) {
                // Each bullet sub-flag is copied only when it is absent here (-1). Copying a
                // sub-flag that is also absent in from passes -1, which just keeps its presence
                // bit clear.
                for (int bitValue : bulletBitValues) {
                    if (getBulletFlag(bitValue) == (byte) -1) {
                        setBulletFlag(bitValue, from.getBulletFlag(bitValue));
                    }
                }
            }
            if ((changedFlags & 0x00000080) != 0) {
                bulletChar = from.bulletChar;
            }
            // Runs after the sub-flag loop, so it sees the merged bullet-has-font bit 2. The font
            // reference is copied unless that bit is present here with value 0; an absent bit
            // reads as -1 and still lets the copy happen.
            if (getBulletFlag(2) != 0 && (changedFlags & 0x00000010) != 0) {
                bulletFontRef = from.bulletFontRef;
            }
            if ((changedFlags & 0x00000040) != 0) {
                bulletSize = from.bulletSize;
            }
            if ((changedFlags & 0x00000020) != 0) {
                // bulletColor, tabStops and bulletScheme are assigned by reference. After a merge
                // both instances share the same object, so a change made through one shows in the
                // other.
                bulletColor = from.bulletColor;
            }
            if ((changedFlags & 0x00000800) != 0) {
                textAlignment = from.textAlignment;
            }
            if ((changedFlags & 0x00001000) != 0) {
                lineSpacing = from.lineSpacing;
            }
            if ((changedFlags & 0x00002000) != 0) {
                spaceBefore = from.spaceBefore;
            }
            if ((changedFlags & 0x00004000) != 0) {
                spaceAfter = from.spaceAfter;
            }
            if ((changedFlags & 0x00000100) != 0) {
                leftMargin = from.leftMargin;
            }
            if ((changedFlags & 0x00000400) != 0) {
                indent = from.indent;
            }
            if ((changedFlags & 0x00008000) != 0) {
                defaultTabSize = from.defaultTabSize;
            }
            if ((changedFlags & 0x00100000) != 0) {
                tabStops = from.tabStops;
            }
            if ((changedFlags & 0x00010000) != 0) {
                fontAlign = from.fontAlign;
            }
            if ((changedFlags & 0x000E0000) != 0) {
                wrapFlags = from.wrapFlags;
            }
            if ((changedFlags & 0x00200000) != 0) {
                textDirection = from.textDirection;
            }
        }
        if ((changedFlags & 0x03800000) != 0) {
            if ((changedFlags & 0x00800000) != 0) {
                bulletBlip = from.bulletBlip;
            }
            if ((changedFlags & 0x02000000) != 0) {
                bulletHasScheme = from.bulletHasScheme;
            }
            if ((changedFlags & 0x01000000) != 0) {
                bulletScheme = from.bulletScheme;
            }
        }
        // The mask is widened last, so every test above used changedFlags taken from the original
        // mask. Every bit of from ends up set here.
        paragraphMask |= from.paragraphMask;
    }

    /**
     * Removes from the mask each first-block property that both instances hold with the same
     * value, so this instance keeps only what differs from identical. Field values stay in place;
     * only their presence bits go. The picture and scheme bits are not examined, and null does
     * nothing.
     */
    public void clearIdentical(TextParagraphProperties identical) {
        if (identical == null) {
            return;
        }
        // Only bits present in both masks can be cleared.
        int changedFlags = (int) (identical.paragraphMask & paragraphMask);
        if ((changedFlags & 0x003FFDFF) != 0) {
            if ((changedFlags & 0x0000000F) != 0) {
                // If the whole bullet word matches, all four sub-flag bits are dropped at once.
                // Otherwise each sub-flag present here and equal to identical's is set to -1,
                // which clears just its presence bit. Example: here bits 1 and 4 are present with
                // 1 and 0, in identical both are 1, so bit 1 is cleared and bit 4 kept.
                if (this.bulletFlags == identical.bulletFlags) {
                    setFlag(0x0000000F, false);
                } else {
                    for (int index = 0; index < bulletBitValues.length; index++) {
                        byte thisFlag = getBulletFlag(bulletBitValues[index]);
                        byte identicalFlag = identical.getBulletFlag(bulletBitValues[index]);
                        if (thisFlag != (byte) -1 && thisFlag == identicalFlag) {
                            setBulletFlag(bulletBitValues[index], (byte) -1);
                        }
                    }
                }
            }
            if ((changedFlags & 0x00000080) != 0 && bulletChar == identical.bulletChar) {
                setFlag(0x00000080, false);
            }
            if ((changedFlags & 0x00000010) != 0 && bulletFontRef == identical.bulletFontRef) {
                setFlag(0x00000010, false);
            }
            if ((changedFlags & 0x00000040) != 0 && bulletSize == identical.bulletSize) {
                setFlag(0x00000040, false);
            }
            // bulletColor and tabStops are compared with ==, so only the same object, such as one
            // shared by mergeFrom, counts as identical here.
            if ((changedFlags & 0x00000020) != 0 && bulletColor == identical.bulletColor) {
                setFlag(0x00000020, false);
            }
            if ((changedFlags & 0x00000800) != 0 && textAlignment == identical.textAlignment) {
                setFlag(0x00000800, false);
            }
            if ((changedFlags & 0x00001000) != 0 && lineSpacing == identical.lineSpacing) {
                setFlag(0x00001000, false);
            }
            if ((changedFlags & 0x00002000) != 0 && spaceBefore == identical.spaceBefore) {
                setFlag(0x00002000, false);
            }
            if ((changedFlags & 0x00004000) != 0 && spaceAfter == identical.spaceAfter) {
                setFlag(0x00004000, false);
            }
            if ((changedFlags & 0x00000100) != 0 && leftMargin == identical.leftMargin) {
                setFlag(0x00000100, false);
            }
            if ((changedFlags & 0x00000400) != 0 && indent == identical.indent) {
                setFlag(0x00000400, false);
            }
            if ((changedFlags & 0x00008000) != 0 && defaultTabSize == identical.defaultTabSize) {
                setFlag(0x00008000, false);
            }
            if ((changedFlags & 0x00100000) != 0 && tabStops == identical.tabStops) {
                setFlag(0x00100000, false);
            }
            if ((changedFlags & 0x00010000) != 0 && fontAlign == identical.fontAlign) {
                setFlag(0x00010000, false);
            }
            if ((changedFlags & 0x000E0000) != 0 && wrapFlags == identical.wrapFlags) {
                // wrapFlags is compared as a whole word, and when it matches all three wrap
                // presence bits are cleared together.
                setFlag(0x000E0000, false);
            }
            if ((changedFlags & 0x00200000) != 0 && textDirection == identical.textDirection) {
                setFlag(0x00200000, false);
            }
        }
    }

    /**
     * Builds debug text from the mask and each present field, in stream order. Sub-flag lines
     * appear only when their own mask bit is set, so the tri-state getters there return 0 or 1,
     * and == 1 turns that into false or true.
     */
    @Override
    public String toString() {
        TextBuilder builder = new TextBuilder();
        // The mask is widened to unsigned for the hex form and also rendered through EnumFormatter
        // with BulletFlagsEnum.
        builder.append(StringExtensions.format("  PFMask: 0x{0:X}, {1}", new Object[]{paragraphMask & 0xFFFFFFFFL, EnumFormatter.format(BulletFlagsEnum.class, paragraphMask)}));
        if (hasFlag(0x003FFDFF)) {
            if (hasFlag(0x0000000F)) {
                builder.append(StringExtensions.format("  Bulletflags   : 0x{0:X}, {1}", new Object[]{bulletFlags & 0xFFFF, EnumFormatter.format(ParagraphBulletFlags.class, bulletFlags)}));
                // HasBullet is present in the mask
                if (hasFlag(0x00000001)) {
                    builder.append(StringExtensions.format("  HasBullet     : {0}", new Object[]{getBulletFlag(0x00000001) == 1}));
                }
                // BulletHasFont is present in the mask
                if (hasFlag(0x00000002)) {
                    builder.append(StringExtensions.format("  BulletHasFont : {0}", new Object[]{getBulletFlag(0x00000002) == 1}));
                }
                // BulletHasColor is present in the mask
                if (hasFlag(0x00000004)) {
                    builder.append(StringExtensions.format("  BulletHasColor: {0}", new Object[]{getBulletFlag(0x00000004) == 1}));
                }
                // BulletHasSize is present in the mask
                if (hasFlag(0x00000008)) {
                    builder.append(StringExtensions.format("  BulletHasSize : {0}", new Object[]{getBulletFlag(0x00000008) == 1}));
                }
            }
            // Bullet character
            if (hasFlag(0x00000080)) {
                builder.append(StringExtensions.format("  BulletChar: {0}", new Object[]{bulletChar}));
            }
            // Bullet font reference
            if (hasFlag(0x00000010)) {
                builder.append(StringExtensions.format("  BulletFontRef: {0}", new Object[]{bulletFontRef}));
            }
            // Bullet size
            if (hasFlag(0x00000040)) {
                builder.append(StringExtensions.format("  BulletSize: {0}", new Object[]{bulletSize}));
            }
            // Bullet color
            if (hasFlag(0x00000020)) {
                builder.append(StringExtensions.format("  BulletColor: {0}", new Object[]{bulletColor}));
            }
            // Text alignment
            if (hasFlag(0x00000800)) {
                builder.append(StringExtensions.format("  TextAlignment: {0}", new Object[]{EnumFormatter.format(ParagraphAlignment2.class, textAlignment)}));
            }
            // Line spacing
            if (hasFlag(0x00001000)) {
                builder.append(StringExtensions.format("  LineSpacing: {0}", new Object[]{lineSpacing}));
            }
            // Space before
            if (hasFlag(0x00002000)) {
                builder.append(StringExtensions.format("  SpaceBefore: {0}", new Object[]{spaceBefore}));
            }
            // Space after
            if (hasFlag(0x00004000)) {
                builder.append(StringExtensions.format("  SpaceAfter: {0}", new Object[]{spaceAfter}));
            }
            // Left margin
            if (hasFlag(0x00000100)) {
                builder.append(StringExtensions.format("  LeftMargin: {0}", new Object[]{leftMargin}));
            }
            // Indent
            if (hasFlag(0x00000400)) {
                builder.append(StringExtensions.format("  Indent: {0}", new Object[]{indent}));
            }
            // Default tab size
            if (hasFlag(0x00008000)) {
                builder.append(StringExtensions.format("  DefaultTabSize: {0}", new Object[]{defaultTabSize}));
            }
            // Tab stops
            if (hasFlag(0x00100000)) {
                builder.append(StringExtensions.format("  TabStops: {0}", new Object[]{tabStops}));
            }
            // Font align
            if (hasFlag(0x00010000)) {
                builder.append(StringExtensions.format("  FontAlign: {0}", new Object[]{EnumFormatter.format(ParagraphAlignment.class, fontAlign)}));
            }
            // Wrap flags
            if (hasFlag(0x000E0000)) {
                builder.append(StringExtensions.format("  Wrapflags   : 0x{0:X}, {1}", new Object[]{wrapFlags & 0xFFFF, EnumFormatter.format(WrapMode.class, wrapFlags)}));
                // CharWrap is present in the mask
                if (hasFlag(0x00020000)) {
                    // getAlignFlag(1) checks mask bit 0x20000, getAlignFlag(2) checks 0x40000 and
                    // getAlignFlag(4) checks 0x80000, matching the hasFlag tests around them.
                    builder.append(StringExtensions.format("  CharWrap: {0}", new Object[]{getAlignFlag(0x00000001) == 1}));
                }
                // WordWrap is present in the mask
                if (hasFlag(0x00040000)) {
                    builder.append(StringExtensions.format("  WordWrap: {0}", new Object[]{getAlignFlag(0x00000002) == 1}));
                }
                // Overflow is present in the mask
                if (hasFlag(0x00080000)) {
                    builder.append(StringExtensions.format("  Overfow: {0}", new Object[]{getAlignFlag(0x00000004) == 1}));
                }
            }
            // Text direction
            if (hasFlag(0x00200000)) {
                builder.appendLine(StringExtensions.format("  TextDirection: {0}", new Object[]{EnumFormatter.format(TextDirection.class, textDirection)}));
            }
        }
        if (hasFlag(0x03800000)) {
            // Blip resource reference
            if (hasFlag(0x00800000)) {
                builder.append(StringExtensions.format("  BulletBlip: {0}", new Object[]{bulletBlip}));
            }
            // Scheme reference boolean value
            if (hasFlag(0x02000000)) {
                builder.append(StringExtensions.format("  BulletHasScheme: {0}", new Object[]{bulletHasScheme}));
            }
            // Scheme reference
            if (hasFlag(0x01000000)) {
                builder.append(StringExtensions.format("  BulletScheme: {0}", new Object[]{bulletScheme.toString()}));
            }
        }
        return builder.toString();
    }

    /**
     * True only when no property is present; the field values are not looked at.
     */
    public final boolean isEmpty() {
        return paragraphMask == 0;
    }

    /**
     * Two sets match only when their masks are identical and every present property has equal
     * values; absent fields are ignored whatever they hold. other must not be null, and both need
     * a color object while bit 0x20 is set.
     */
    final boolean isSameAs(TextParagraphProperties other) {
        if (paragraphMask != other.paragraphMask) {
            return false;
        }
        // An empty mask leaves nothing to compare, so equal empty masks match.
        if (paragraphMask == 0) {
            return true;
        }
        if (hasFlag(0x0000000F) && this.bulletFlags != other.bulletFlags) {
            return false;
        }
        if (hasFlag(0x00000080) && this.bulletChar != other.bulletChar) {
            return false;
        }
        // Compared on the low 16 bits, the width that is read and written.
        if (hasFlag(0x00000010) && (this.bulletFontRef & 0xFFFF) != (other.bulletFontRef & 0xFFFF)) {
            return false;
        }
        if (hasFlag(0x00000040) && this.bulletSize != other.bulletSize) {
            return false;
        }
        // Colors are compared by their 32-bit struct value as unsigned numbers, not by object
        // identity.
        if (hasFlag(0x00000020) && (this.bulletColor.getStruct() & 0xFFFFFFFFL) != (other.bulletColor.getStruct() & 0xFFFFFFFFL)) {
            return false;
        }
        if (hasFlag(0x00000800) && this.textAlignment != other.textAlignment) {
            return false;
        }
        if (hasFlag(0x00001000) && this.lineSpacing != other.lineSpacing) {
            return false;
        }
        if (hasFlag(0x00002000) && this.spaceBefore != other.spaceBefore) {
            return false;
        }
        if (hasFlag(0x00004000) && this.spaceAfter != other.spaceAfter) {
            return false;
        }
        if (hasFlag(0x00000100) && this.leftMargin != other.leftMargin) {
            return false;
        }
        if (hasFlag(0x00000400) && this.indent != other.indent) {
            return false;
        }
        if (hasFlag(0x00008000) && this.defaultTabSize != other.defaultTabSize) {
            return false;
        }
        // Tab stops and the numbering scheme are compared through their own equality methods
        // rather than by reference.
        if (hasFlag(0x00100000) && !this.tabStops.hasSameTabStops(other.tabStops)) {
            return false;
        }
        if (hasFlag(0x00010000) && this.fontAlign != other.fontAlign) {
            return false;
        }
        if (hasFlag(0x000E0000) && this.wrapFlags != other.wrapFlags) {
            return false;
        }
        if (hasFlag(0x00200000) && this.textDirection != other.textDirection) {
            return false;
        }
        if (hasFlag(0x00800000) && this.bulletBlip != other.bulletBlip) {
            return false;
        }
        if (hasFlag(0x02000000) && this.bulletHasScheme != other.bulletHasScheme) {
            return false;
        }
        if (hasFlag(0x01000000) && !this.bulletScheme.isEqualTo(other.bulletScheme)) {
            return false;
        }
        return true;
    }

    /**
     * 0x00108500 combines leftMargin 0x100, indent 0x400, defaultTabSize 0x8000 and tabStops
     * 0x00100000. The result is true if any one of them is present.
     */
    public final boolean hasTextFlags() {
        return hasFlag(0x00108500);
    }

    /**
     * Only clearing has an effect: false drops all four of those bits and true changes nothing.
     */
    public final void setTextFlags(boolean value) {
        if (!value) {
            setFlag(0x00108500, false);
        }
    }

    /**
     * True if any bit of mask is present, not all of them. For example, hasFlag(0x0000000F) holds
     * when only bit 0x4 is set.
     */
    protected final boolean hasFlag(int mask) {
        return (paragraphMask & mask) != 0;
    }

    /**
     * Sets every bit of mask, then for false XORs them back out, which clears exactly those bits
     * whatever they were. Example: mask 0x0F on 0x85 gives 0x8F, then 0x80.
     */
    protected final void setFlag(int mask, boolean value) {
        paragraphMask |= mask;
        if (!value) {
            paragraphMask ^= mask;
        }
    }

    /**
     * Tri-state read of one bullet sub-flag: -1 when its presence bit in paragraphMask is clear,
     * otherwise 1 or 0 from the same bit of bulletFlags. Example: with mask 0x04 and bulletFlags
     * 0, getBulletFlag(4) returns 0.
     */
    protected final byte getBulletFlag(int bitfield) {
        int flags = toBulletBits(bitfield);
        if (!hasFlag(flags)) {
            return (byte) -1;
        } else {
            return (bulletFlags & bitfield) != 0 ? (byte) 1 : (byte) 0;
        }
    }

    /**
     * -1 removes only the presence bit and leaves bulletFlags as it was. 0 or 1 sets the presence
     * bit, then sets the value bit and, for 0, XORs it back off.
     */
    protected final void setBulletFlag(int bitfield, byte value) {
        int flags = toBulletBits(bitfield);
        if (value == (byte) -1) {
            // (mask | flags) ^ flags clears the flag bits whatever their earlier state.
            this.paragraphMask = ((paragraphMask | flags) ^ flags);
        } else {
            this.paragraphMask |= flags;
            this.bulletFlags |= bitfield;
            if (value == 0) {
                this.bulletFlags ^= bitfield;
            }
        }
    }

    /**
     * Keeps the low four bits, which in this class serve as both the sub-flag value and its
     * presence bit. An argument with none of them, such as 0x10, throws InvalidOperationException.
     */
    private int toBulletBits(int bitfield) {
        bitfield = (bitfield & 0x0F);
        if (bitfield == 0) {
            throw new InvalidOperationException();
        }
        return bitfield;
    }

    /**
     * Same tri-state scheme as getBulletFlag, but the presence bit is the flag shifted left by 17
     * and the value comes from wrapFlags.
     */
    protected final byte getAlignFlag(int flag) {
        int flags = toAlignBits(flag);
        if (!hasFlag(flags)) {
            return (byte) -1;
        } else {
            return (wrapFlags & flag) != 0 ? (byte) 1 : (byte) 0;
        }
    }

    /**
     * -1 clears only the shifted presence bit. 0 or 1 sets it and then sets or clears the matching
     * bit in wrapFlags.
     */
    protected final void setAlignFlag(int flag, byte value) {
        int flags = toAlignBits(flag);
        if (value == (byte) -1) {
            this.paragraphMask = ((paragraphMask | flags) ^ flags);
        } else {
            this.paragraphMask |= flags;
            this.wrapFlags |= flag;
            if (value == 0) {
                this.wrapFlags ^= flag;
            }
        }
    }

    /**
     * Shifts the wrap flag up 17 places and keeps only 0x000E0000, so only input bits 1, 2 and 4
     * survive. Example: 2 becomes 0x40000, while 8 becomes 0x100000, is masked to 0 and throws
     * InvalidOperationException.
     */
    private int toAlignBits(int flag) {
        flag = (int) (((flag & 0xFFFFFFFFL) & 0xFFFFFFFFL) << 17);
        flag = (int) (flag & 0x000E0000L);
        if (flag == 0) {
            throw new InvalidOperationException();
        }
        return flag;
    }
}
