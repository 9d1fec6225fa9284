/*
 * Integer font charset codes as public constants, plus a name-to-value binding registered when the
 * class loads. There are 20 names in all. Hangul is an alias of Hangeul, so the value 129 has two
 * names.
 */
package com.belvovio.signature.internal.c.a.pd.internal.drawing5;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

/**
 Indicates font charsets
 */
public final class FontCharset extends EnumBase {
    public static final int Ansi = 0;
    public static final int Default = 1;
    public static final int Symbol = 2;
    public static final int Shiftjis = 128;
    public static final int Hangeul = 129;
    /**
     * Copies Hangeul's value rather than defining a separate code.
     */
    public static final int Hangul = Hangeul;
    public static final int Gb2312 = 134;
    public static final int ChineseBig5 = 136;
    public static final int Oem = 255;
    public static final int Johab = 130;
    public static final int Hebrew = 177;
    public static final int Arabic = 178;
    public static final int Greek = 161;
    public static final int Turkish = 162;
    public static final int Vietnamese = 163;
    public static final int Thai = 222;
    public static final int Easteurope = 238;
    public static final int Russian = 204;
    public static final int Mac = 77;
    public static final int Baltic = 186;

    private FontCharset() {
    }

    private static final class FontCharsetInfo extends ConstantBinding {
        FontCharsetInfo() {
            super(FontCharset.class, Integer.class);
            // The names and numbers here repeat the fields above one for one. A field whose value
            // changes needs the same change here, or lookups by name will disagree with the
            // constant.
            addConstant("Ansi", 0L);
            addConstant("Default", 1L);
            addConstant("Symbol", 2L);
            addConstant("Shiftjis", 128L);
            addConstant("Hangeul", 129L);
            // Registers the alias as well, so 129 is bound under both spellings.
            addConstant("Hangul", 129L);
            addConstant("Gb2312", 134L);
            addConstant("ChineseBig5", 136L);
            addConstant("Oem", 255L);
            addConstant("Johab", 130L);
            addConstant("Hebrew", 177L);
            addConstant("Arabic", 178L);
            addConstant("Greek", 161L);
            addConstant("Turkish", 162L);
            addConstant("Vietnamese", 163L);
            addConstant("Thai", 222L);
            addConstant("Easteurope", 238L);
            addConstant("Russian", 204L);
            addConstant("Mac", 77L);
            addConstant("Baltic", 186L);
        }
    }

    static {
        // Runs in the static initializer, once per class load.
        register(new FontCharsetInfo());
    }
}
