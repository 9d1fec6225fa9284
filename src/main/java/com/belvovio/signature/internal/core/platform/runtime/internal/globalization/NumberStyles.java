/*
 * Defines bit flags named for the parts a number text may contain, plus named combinations of
 * them. The int constants serve direct use, and the static block registers the same values under
 * display names, so the two lists must be kept in step.
 */
package com.belvovio.signature.internal.core.platform.runtime.internal.globalization;

import com.belvovio.signature.internal.c.a.i.internal.core.FormResource;
import com.belvovio.signature.internal.c.a.i.system.SerializableAttribute;

@FormResource
@SerializableAttribute
public final class NumberStyles extends com.belvovio.signature.internal.c.a.i.system.Enum {
    public static final int allowCurrencySymbol = 256;
    public static final int allowDecimalPoint = 32;
    public static final int allowExponent = 128;
    /**
     * Combinations are sums of single bits: currencyStyle 383 is every bit from 1 to 256 except
     * 128; floatStyle 167 is 1+2+4+32+128; numberStyle 111 is 1+2+4+8+32+64; hexNumberStyle 515 is
     * 1+2+512.
     */
    public static final int currencyStyle = 383;
    public static final int floatStyle = 167;
    public static final int allowLeadingWhite = 1;
    public static final int hexNumberStyle = 515;
    public static final int allowThousands = 64;
    public static final int allowTrailingWhite = 2;
    public static final int integerStyle = 7;
    public static final int allowLeadingSign = 4;
    public static final int allowHexSpecifier = 512;
    public static final int numberStyle = 111;
    public static final int allowTrailingSign = 8;
    public static final int allowParentheses = 16;
    public static final int none = 0;
    public static final int anyStyle = 511;

    static {
    // Each registered value equals the matching int constant above written in hex, for example
    // Currency 0x17F is 383 and Any 0x1FF is 511.
    register(new com.belvovio.signature.internal.c.a.i.system.Enum.FlaggedEnum(NumberStyles.class, Integer.class) {
      {
        this.addConstant("None", 0x00000000L);
        this.addConstant("AllowLeadingWhite", 0x00000001L);
        this.addConstant("AllowTrailingWhite", 0x00000002L);
        this.addConstant("AllowLeadingSign", 0x00000004L);
        this.addConstant("AllowTrailingSign", 0x00000008L);
        this.addConstant("AllowParentheses", 0x00000010L);
        this.addConstant("AllowDecimalPoint", 0x00000020L);
        this.addConstant("AllowThousands", 0x00000040L);
        this.addConstant("AllowExponent", 0x00000080L);
        this.addConstant("AllowCurrencySymbol", 0x00000100L);
        this.addConstant("AllowHexSpecifier", 0x00000200L);
        this.addConstant("Integer", 0x00000007L);
        this.addConstant("HexNumber", 0x00000203L);
        this.addConstant("Number", 0x0000006FL);
        this.addConstant("Float", 0x000000A7L);
        this.addConstant("Currency", 0x0000017FL);
        this.addConstant("Any", 0x000001FFL);
      }
    });
  }
}
