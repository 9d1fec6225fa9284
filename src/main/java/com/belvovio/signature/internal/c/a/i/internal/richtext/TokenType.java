package com.belvovio.signature.internal.c.a.i.internal.richtext;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 * Int constants used in place of an enum and stored in PsToken.type. The values must stay
 * distinct.
 */
final class TokenType extends Enum {
    // region Constants
    public static final int BINARY = 0;
    public static final int START_LIST = 1;
    public static final int END_LIST = 2;
    public static final int START_DICT = 3;
    public static final int END_DICT = 4;
    public static final int MAP_KEY = 5;
    public static final int WHITESPACE = 6;
    public static final int INTEGER = 7;
    public static final int DOUBLE = 8;
    public static final int BOOLEAN = 9;
    // endregion

    static {
        // Registers the names below with Enum, which PsToken.toString looks up through
        // Enum.getName. These are compile-time constants, so reading one such as BINARY is inlined
        // and does not run this block. It runs only when TokenType itself is initialized.
        Enum.register(new TokenTypeRegistry());
    }

    private TokenType() {
    }

    private static final class TokenTypeRegistry extends Enum.SimpleEnum {
        TokenTypeRegistry() {
            super(TokenType.class, Integer.class);
            /** Binary information */
            addConstant("Binary", BINARY);
            /** The start of a list of elements */
            addConstant("StartList", START_LIST);
            /** The end of a list of elements */
            addConstant("EndList", END_LIST);
            /** The start of a dictionary of items */
            addConstant("StartDict", START_DICT);
            /** The end of a dictionary of items */
            addConstant("EndDict", END_DICT);
            /** A map key (represented as an arbitrary string). */
            addConstant("MapKey", MAP_KEY);
            /** Whitespace. */
            addConstant("Whitespace", WHITESPACE);
            /** An integer. */
            addConstant("Integer", INTEGER);
            /** A floating point number. */
            addConstant("Double", DOUBLE);
            /** A boolean value.  */
            addConstant("Boolean", BOOLEAN);
        }
    }
}
