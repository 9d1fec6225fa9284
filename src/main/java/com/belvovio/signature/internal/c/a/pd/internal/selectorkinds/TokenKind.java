/*
 * Defines twelve shared TokenKind instances with int codes 0 to 11, each created through the
 * protected code constructor during class initialization. The closing static block then passes the
 * class to initNames once every constant is in place.
 */
package com.belvovio.signature.internal.c.a.pd.internal.selectorkinds;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.FlagEnum;

public final class TokenKind extends FlagEnum<TokenKind> {
    /**
     * Each constant pairs a compile-time int code with an instance built from that same code, for
     * example TOKEN_KIND_3 from 3, so either form can be used to refer to a kind.
     */
    public static final int TOKEN_KIND_0_CODE = 0;
    public static final TokenKind TOKEN_KIND_0 = new TokenKind(TOKEN_KIND_0_CODE);
    public static final int TOKEN_KIND_1_CODE = 1;
    public static final TokenKind TOKEN_KIND_1 = new TokenKind(TOKEN_KIND_1_CODE);
    public static final int TOKEN_KIND_2_CODE = 2;
    public static final TokenKind TOKEN_KIND_2 = new TokenKind(TOKEN_KIND_2_CODE);
    public static final int TOKEN_KIND_3_CODE = 3;
    public static final TokenKind TOKEN_KIND_3 = new TokenKind(TOKEN_KIND_3_CODE);
    public static final int TOKEN_KIND_4_CODE = 4;
    public static final TokenKind TOKEN_KIND_4 = new TokenKind(TOKEN_KIND_4_CODE);
    public static final int TOKEN_KIND_5_CODE = 5;
    public static final TokenKind TOKEN_KIND_5 = new TokenKind(TOKEN_KIND_5_CODE);
    public static final int TOKEN_KIND_6_CODE = 6;
    public static final TokenKind TOKEN_KIND_6 = new TokenKind(TOKEN_KIND_6_CODE);
    public static final int TOKEN_KIND_7_CODE = 7;
    public static final TokenKind TOKEN_KIND_7 = new TokenKind(TOKEN_KIND_7_CODE);
    public static final int TOKEN_KIND_8_CODE = 8;
    public static final TokenKind TOKEN_KIND_8 = new TokenKind(TOKEN_KIND_8_CODE);
    public static final int TOKEN_KIND_9_CODE = 9;
    public static final TokenKind TOKEN_KIND_9 = new TokenKind(TOKEN_KIND_9_CODE);
    public static final int TOKEN_KIND_10_CODE = 10;
    public static final TokenKind TOKEN_KIND_10 = new TokenKind(TOKEN_KIND_10_CODE);
    public static final int TOKEN_KIND_11_CODE = 11;
    public static final TokenKind TOKEN_KIND_11 = new TokenKind(TOKEN_KIND_11_CODE);

    protected TokenKind() {
    }

    protected TokenKind(int value) {
        super(value);
    }


    static {
        // Placed after all twelve constants, because static initializers run top to bottom and any
        // constant declared below this line would still be null when it runs.
        initNames(TokenKind.class);
    }
}
