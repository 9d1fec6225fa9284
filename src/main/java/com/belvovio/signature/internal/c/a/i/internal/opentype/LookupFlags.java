package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.vendor.core.engine.system.Enum;

/**
 * Wraps the 16-bit lookup flag word of an OpenType lookup and tests its bits. The low bits are
 * single flags defined in LookupFlag; the high byte carries the mark attachment type.
 */
class LookupFlags {

    private int flags;

    public LookupFlags(final int value) {
        this.flags = value;
    }


    public int getFlags() {
        return this.flags;
    }


    public boolean isRightToLeft() {
        // Each is* test masks the flag word with one LookupFlag constant and reports whether that
        // bit is set; e.g. flags 0x0308 make isIgnoreMarks true and the other four tests false.
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8)
                & TypeHelper.castToInt32(Integer.valueOf(LookupFlag.RIGHT_TO_LEFT), 8)) != 0;
    }


    public boolean isIgnoreBaseGlyphs() {
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8)
                & TypeHelper.castToInt32(Integer.valueOf(LookupFlag.IGNORE_BASE_GLYPHS), 8)) != 0;
    }


    public boolean isIgnoreLigatures() {
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8)
                & TypeHelper.castToInt32(Integer.valueOf(LookupFlag.IGNORE_LIGATURES), 8)) != 0;
    }


    public boolean isIgnoreMarks() {
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8)
                & TypeHelper.castToInt32(Integer.valueOf(LookupFlag.IGNORE_MARKS), 8)) != 0;
    }


    public boolean isUseMarkFilteringSet() {
        return (TypeHelper.castToInt32(Integer.valueOf(this.flags), 8)
                & TypeHelper.castToInt32(Integer.valueOf(LookupFlag.USE_MARK_FILTERING_SET), 8)) != 0;
    }


    public byte getMarkAttachmentType() {
        // Takes the flag word as unsigned 16-bit and shifts out the low byte, so 0x0308 gives 3.
        return TypeHelper.castToByte(Integer.valueOf(TypeHelper.castToUInt16(Integer.valueOf(this.flags), 8) >> 8), 9);
    }


    /**
     * Bit constants registered with the library's Enum support as flagged, combinable values under
     * display names.
     */
    @FlagsAttribute
    static final class LookupFlag extends Enum {

        public static final byte RIGHT_TO_LEFT = 1;
        public static final byte IGNORE_BASE_GLYPHS = 2;
        public static final byte IGNORE_LIGATURES = 4;
        public static final byte IGNORE_MARKS = 8;
        public static final byte USE_MARK_FILTERING_SET = 0x0010;

        static {
            // Registration runs once, when the class is initialized.
            Enum.register(new Enum.FlaggedEnum(LookupFlag.class, Byte.class) {

                {
                    this.addConstant("RightToLeft", (long) RIGHT_TO_LEFT);
                    this.addConstant("IgnoreBaseGlyphs", (long) IGNORE_BASE_GLYPHS);
                    this.addConstant("IgnoreLigatures", (long) IGNORE_LIGATURES);
                    this.addConstant("IgnoreMarks", (long) IGNORE_MARKS);
                    this.addConstant("UseMarkFilteringSet", (long) USE_MARK_FILTERING_SET);
                }
            });
        }

        private LookupFlag() {
        }
    }
}
