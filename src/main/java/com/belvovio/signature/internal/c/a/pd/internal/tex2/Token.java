/*
 * Abstract base for tokens, where each subclass reports its kind through getKind. It also holds
 * shared int bounds and codes built as a base plus an offset, and two prebuilt character tokens.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

abstract class Token {
    static final int TOKEN_BOUND_4095 = 4095;
    static final int TOKEN_BOUND_256 = 256;
    static final int TOKEN_BOUND_512A = 512;
    static final int TOKEN_BOUND_512B = 512;
    static final int TOKEN_BOUND_768A = 768;
    static final int TOKEN_BOUND_768B = 768;
    static final int TOKEN_BOUND_1024 = 1024;
    static final int TOKEN_BOUND_1280 = 1280;
    static final int TOKEN_BOUND_2592 = 2592;
    static final int TOKEN_BOUND_2816 = 2816;
    static final int TOKEN_BOUND_3072 = 3072;
    static final int TOKEN_BOUND_3328 = 3328;
    static final int TOKEN_BOUND_3584 = 3584;
    static final int TOKEN_BOUND_3585 = 3585;

    /**
     * Each code is one of the bounds above plus a small offset; the name spells out the sum.
     */
    static final int TOKEN_CODE_3111 = 3072 + 39;
    static final int TOKEN_CODE_3106 = 3072 + 34;
    static final int TOKEN_CODE_3168 = 3072 + 96;
    static final int TOKEN_CODE_3118 = 3072 + 46;
    static final int TOKEN_CODE_3116 = 3072 + 44;
    static final int TOKEN_CODE_3120 = 3072 + 48;
    static final int TOKEN_CODE_2881 = 2816 + 65;
    static final int TOKEN_CODE_3137 = 3072 + 65;

    abstract int getKind();

    /**
     * Shared character tokens for char 0 and char 1, both built with the value 14 as second
     * argument.
     */
    static final Token NUL_CHAR_TOKEN = new CharToken((char) 0, 14);
    static final Token SOH_CHAR_TOKEN = new CharToken((char) 1, 14);
}
