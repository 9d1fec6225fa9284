/*
 * Declares integer codes for DCT tokens and repeats each one as a named pair in a registrar, which
 * the static initializer passes to register. The int fields and the addConstant calls carry the
 * same numbers, so a change to one list must be made in the other as well. NUM_DCT_TOKENS comes
 * right after the highest token code.
 */
package com.belvovio.signature.internal.external.graphics.imaging.internal.lossy;

import com.belvovio.signature.internal.external.graphics.imaging.system.Enum;

public final class DctToken extends Enum {
    
    public static final int DCT0 = 0;
    public static final int DCT1 = 1;
    public static final int DCT2 = 2;
    public static final int DCT3 = 3;
    public static final int DCT4 = 4;
    public static final int DCT_CAT1 = 5;
    public static final int DCT_CAT2 = 6;
    public static final int DCT_CAT3 = 7;
    public static final int DCT_CAT4 = 8;
    public static final int DCT_CAT5 = 9;
    public static final int DCT_CAT6 = 10;
    public static final int DCT_EOB = 11;
    /**
     * Equals the number of codes from 0 through 11, one past DCT_EOB.
     */
    public static final int NUM_DCT_TOKENS = 12;
    
    static {
        register(new ConstantRegistrar());
    }
    
    private DctToken() { }
    
    private static final class ConstantRegistrar extends SimpleEnum {
        ConstantRegistrar() {
            super(DctToken.class, Integer.class);
            addConstant("Dct0", 0L);
            addConstant("Dct1", 1L);
            addConstant("Dct2", 2L);
            addConstant("Dct3", 3L);
            addConstant("Dct4", 4L);
            addConstant("DctCat1", 5L);
            addConstant("DctCat2", 6L);
            addConstant("DctCat3", 7L);
            addConstant("DctCat4", 8L);
            addConstant("DctCat5", 9L);
            addConstant("DctCat6", 10L);
            addConstant("DctEob", 11L);
            addConstant("NumDctTokens", 12L);
        }
    }
}
