/*
 * Maps a contiguous run of characters, starting at firstChar, to unsigned 32-bit glyph values
 * stored in glyphIds. The static predicates decode a value: the low 16 bits carry a type code,
 * bits 16–19 select a block in glyphBlocks, and bits 26–31 are single flags. The char overloads
 * run lookupGlyph first, so they test the looked-up value rather than the character itself.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

public class CharacterMap {
    /**
     * Both bounds are kept as unsigned 32-bit values in a long, which is why every comparison
     * masks with 0xFFFFFFFF.
     */
    public long firstChar;
    public long lastChar;

    public long flags;
    public int format;
    public long[] glyphIds;
    public long[][] glyphBlocks;


    public CharacterMap(long firstChar, int format, long flags, long[] glyphIds, long[][] glyphBlocks) {
        this.firstChar = firstChar;
        // lastChar is firstChar plus the table length, minus one, kept to 32 bits. For example,
        // firstChar 0x20 with 95 entries gives 0x7E.
        lastChar = (((firstChar & 0xFFFFFFFFL) + (glyphIds.length & 0xFFFFFFFFL)) & 0xFFFFFFFFL) - 1 & 0xFFFFFFFFL;
        this.format = format;
        this.flags = flags;
        this.glyphIds = glyphIds;
        this.glyphBlocks = glyphBlocks;
    }

    /**
     * U+200D and U+200C return fixed values before the range check, whatever the table holds.
     * Characters outside the range give 0.
     */
    public final long lookupGlyph(char ch) {
        // Special cases for ZWJ/ZWNJ
        if (ch == (char) 0x200D) {
            return 2147483661L;
        } else if (ch == (char) 0x200C) {
            return 13L;
        }

        // Everything else resolves with the firstChar/cmap tables
        if (ch < (firstChar & 0xFFFFFFFFL) || ch > (lastChar & 0xFFFFFFFFL)
                || ch - (firstChar & 0xFFFFFFFFL) >= glyphIds.length) {
            return 0;
        } else {
            // Indexes relative to firstChar. For example, with firstChar 0x20, 'A' (0x41) reads
            // glyphIds[33].
            return glyphIds[(int)(ch - (firstChar & 0xFFFFFFFFL))] & 0xFFFFFFFFL;
        }
    }

    public final long[] getBlock(long value) {
        // Bits 16–19 form a 1-based block number. For example, 0x20005 gives 2, which reads
        // glyphBlocks[1]. Only values for which hasHighBits is true select a block this way.
        int idx = ((((int) value) & 0xf0000) >> 16);
        return glyphBlocks[idx - 1];
    }

    public static boolean isTypeOne(long value) {
        // The type tests compare only the low 16 bits, so 0x80000001 still counts as type one.
        return (value & 0xFFFFL & 0xFFFFFFFFL) == 1L;
    }

    public static boolean isTypeTwo(long value) {
        return (value & 0xFFFFL & 0xFFFFFFFFL) == 2L;
    }

    public static boolean hasHighBit(long value) {
        return (value & 0x80000000L & 0xFFFFFFFFL) != (long) 0;
    }

    public static boolean hasBit30(long value) {
        return (value & 0x40000000L & 0xFFFFFFFFL) != (long) 0;
    }

    public static boolean isTypeSeven(long value) {
        return (value & 0xFFFFL & 0xFFFFFFFFL) == 7L;
    }

    public static boolean isTypeTwelve(long value) {
        return (value & 0xFFFFL & 0xFFFFFFFFL) == 12L;
    }

    public static boolean hasBit29(long value) {
        return (value & 0x20000000L & 0xFFFFFFFFL) != (long) 0;
    }

    /**
     * Accepts type codes 8 through 11 inclusive.
     */
    public static boolean isTypeEightToEleven(long v) {
        long value = v & 0xFFFFL & 0xFFFFFFFFL;

        return (value & 0xFFFFFFFFL) >= 8 && (value & 0xFFFFFFFFL) <= 11;
    }

    public static boolean hasHighBits(long value) {
        return (value & 0xf0000L & 0xFFFFFFFFL) != (long) 0;
    }

    public static boolean hasBit26(long value) {
        return (value & 0x4000000L & 0xFFFFFFFFL) != (long) 0;
    }

    /**
     * True when either bit 27 or bit 28 is set.
     */
    public static boolean hasBits27To28(long value) {
        return (value & 0x18000000L & 0xFFFFFFFFL) != (long) 0;
    }

    public static boolean hasBit27(long value) {
        return (value & 0x8000000L & 0xFFFFFFFFL) != (long) 0;
    }

    public static boolean hasBit28(long value) {
        return (value & 0x10000000L & 0xFFFFFFFFL) != (long) 0;
    }

    /**
     * Because these go through lookupGlyph, out-of-range characters test the value 0, and ZWJ/ZWNJ
     * test their fixed constants.
     */
    public final boolean isTypeOne(char ch) {
        return isTypeOne(lookupGlyph(ch));
    }

    public final boolean isTypeTwo(char ch) {
        return isTypeTwo(lookupGlyph(ch));
    }

    public final boolean hasHighBit(char ch) {
        return hasHighBit(lookupGlyph(ch));
    }

    public final boolean hasBit30(char ch) {
        return hasBit30(lookupGlyph(ch));
    }

    public final boolean isTypeTwelve(char ch) {
        return isTypeTwelve(lookupGlyph(ch));
    }

    public final boolean isTypeSeven(char ch) {
        return isTypeSeven(lookupGlyph(ch));
    }
}
