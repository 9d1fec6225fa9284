package com.belvovio.signature.internal.c.a.i.internal.tokens;

import com.belvovio.signature.internal.core.api.imaging.system.Enum;

/**
 * The type of a token.
 * 
 * @hide
 */
@SuppressWarnings("all")
public final class TokenType extends Enum {
    /**
     * The token represents a PostScript string element.
     */
    public static final byte STRING = 0;
    /**
     * The token represents a floating point number.
     */
    public static final byte NUMBER = 1;
    /**
     * The token represents a custom radix number.
     */
    public static final byte RADIX_NUMBER = 2;
    /**
     * The token represents a PostScript procedure.
     */
    public static final byte PROCEDURE = 3;
    /**
     * The token represents a PostScript name.
     */
    public static final byte NAME = 4;

    static {
        // Registers the constant names with the enum base so values can be mapped to names. Runs
        // once, when the class loads.
        register(new TokenTypeTable());
    }

    private TokenType() {
    }

    private final static class TokenTypeTable extends Enum.SimpleEnum {
        public TokenTypeTable() {
            super(TokenType.class, Byte.class);

            // Each name must stay paired with the byte value the classifier returns.
            addConstant("String", STRING); //$NON-NLS-1$
            addConstant("Number", NUMBER); //$NON-NLS-1$
            addConstant("RadixNumber", RADIX_NUMBER); //$NON-NLS-1$
            addConstant("Procedure", PROCEDURE); //$NON-NLS-1$
            addConstant("Name", NAME); //$NON-NLS-1$
        }
    }
}
