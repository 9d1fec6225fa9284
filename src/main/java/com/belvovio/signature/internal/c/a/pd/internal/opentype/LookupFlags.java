/*
 * Wraps the lookup flag word and answers which options it sets. Each boolean getter tests one bit
 * (1, 2, 4, 8 or 16), and the mark attachment type is taken from the byte above them. The nested
 * LookupFlag registers those same bit values under names with EnumBase.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;

class LookupFlags {
    /**
     * Raw flag word as given; the low byte carries the option bits and the byte above it the mark
     * attachment type.
     */
    private int flags;

    public LookupFlags(int flags) {
        this.flags = flags;
    }

    public int getFlags() {
        return this.flags;
    }

    public boolean isRightToLeft() {

        return (TypeConverter.toInt(this.flags, 8) & TypeConverter.toInt(1, 8)) != 0;
    }

    public boolean isIgnoreBaseGlyphs() {

        return (TypeConverter.toInt(this.flags, 8) & TypeConverter.toInt(2, 8)) != 0;
    }

    public boolean isIgnoreLigatures() {

        return (TypeConverter.toInt(this.flags, 8) & TypeConverter.toInt(4, 8)) != 0;
    }

    public boolean isIgnoreMarks() {

        return (TypeConverter.toInt(this.flags, 8) & TypeConverter.toInt(8, 8)) != 0;
    }

    public boolean isUseMarkFilteringSet() {

        return (TypeConverter.toInt(this.flags, 8) & TypeConverter.toInt(16, 8)) != 0;
    }

    /**
     * For flags 0x0308, the shift by 8 leaves 3 as the attachment type, while bit 8 in the low
     * byte makes isIgnoreMarks true.
     */
    public byte getMarkAttachmentType() {

        return TypeConverter.toByte((TypeConverter.toShort(flags, 8) >> 8), 9);
    }


    @ObfuscatedAttribute
    static final class LookupFlag extends EnumBase {
        public static final byte RIGHT_TO_LEFT = 1;

        public static final byte IGNORE_BASE_GLYPHS = 2;

        public static final byte IGNORE_LIGATURES = 4;

        public static final byte IGNORE_MARKS = 8;

        public static final byte USE_MARK_FILTERING_SET = 16;

        private LookupFlag() {
        }

        static {
            // The registered names and values mirror the constants above, so a change to one must
            // be repeated in the other.
            EnumBase.register(new EnumBase.EnumRegistration(LookupFlag.class, Byte.class) {
                {
                    this.addEntry("RightToLeft", 1L);
                    this.addEntry("IgnoreBaseGlyphs", 2L);
                    this.addEntry("IgnoreLigatures", 4L);
                    this.addEntry("IgnoreMarks", 8L);
                    this.addEntry("UseMarkFilteringSet", 16L);
                }
            });
        }
    }
}
