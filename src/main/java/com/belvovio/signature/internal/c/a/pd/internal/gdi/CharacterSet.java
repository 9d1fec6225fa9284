/*
 * Lists font character set codes as byte constants and registers a descriptor binding each to a
 * name when the class initializes. Codes above 127 are stored as wrapped signed bytes, so a
 * constant's value and the unsigned code it stands for differ.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gdi;

import com.belvovio.signature.internal.components.bundled.pd.internal.enums.EnumBase;

/**
 * Specifies the character set of a font.
 */
public final class CharacterSet extends EnumBase {
    
    /**
     * Private constructor; the class serves only as a holder of constants.
     */
    private CharacterSet() {
    }
    
    static {
        // Registration runs on first use of the class; because the fields are compile-time
        // constants, they hold their values before this block executes.
        register(new CharacterSetDescriptor());
    }

    public static final byte ANSI = 0;
    public static final byte DEFAULT = 1;
    public static final byte SYMBOL = 2;
    public static final byte MAC = 77;
    /**
     * The cast wraps values above 127: 128 becomes -128 and OEM's 255 becomes -1, so an unsigned
     * code read as an int, such as 204, equals RUSSIAN only after casting it to byte or after
     * masking RUSSIAN with 0xFF.
     */
    public static final byte SHIFTJIS = (byte)128;
    public static final byte HANGUL = (byte)129;
    public static final byte JOHAB = (byte)130;
    public static final byte GB2312 = (byte)134;
    
    public static final byte CHINESEBIG5 = (byte)136;
    public static final byte GREEK = (byte)161;
    public static final byte TURKISH = (byte)162;
    public static final byte VIETNAMESE = (byte)163;
    public static final byte HEBREW = (byte)177;
    public static final byte ARABIC = (byte)178;
    public static final byte BALTIC = (byte)186;
    public static final byte RUSSIAN = (byte)204;
    public static final byte THAI = (byte)222;
    public static final byte EASTEUROPE = (byte)238;
    public static final byte OEM = (byte)255;

    /**
     * A descriptor class holding all character sets.
     */
    private static final class CharacterSetDescriptor extends ConstantBinding {
        /**
         * Initializes a new instance of the descriptor.
         */
        CharacterSetDescriptor() {
            // Passes Byte.class as the value type, matching the byte fields.
            super(CharacterSet.class, Byte.class);

            addConstant("Ansi", ANSI);
            addConstant("Default", DEFAULT);
            addConstant("Symbol", SYMBOL);
            addConstant("Mac", MAC);
            addConstant("Shiftjis", SHIFTJIS);
            addConstant("Hangul", HANGUL);
            addConstant("Johab", JOHAB);
            addConstant("Gb2312", GB2312);
            addConstant("Chinesebig5", CHINESEBIG5);
            addConstant("Greek", GREEK);
            addConstant("Turkish", TURKISH);
            addConstant("Vietnamese", VIETNAMESE);
            addConstant("Hebrew", HEBREW);
            addConstant("Arabic", ARABIC);
            addConstant("Baltic", BALTIC);
            addConstant("Russian", RUSSIAN);
            addConstant("Thai", THAI);
            addConstant("Easteurope", EASTEUROPE);
            addConstant("Oem", OEM);
        }        
    }
}
