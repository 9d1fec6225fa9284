/*
 * Defines font style bit flags in a FlaggedEnum with Integer values: pitch flags 1 and 2, family
 * flags 16 and 32, and italic and bold in bits 24 and 25, with None as zero.
 */
package com.belvovio.signature.internal.c.a.i.internal.dxf;

import com.belvovio.signature.internal.array.FlagsAttribute;

@FlagsAttribute
public final class CadFontFlags extends com.belvovio.signature.internal.shaded.cad.core.system.Enum {

    private CadFontFlags() {
    }

    public final static int None = 0;
    public final static int FixedPitch = 1;
    public final static int VariablePitch = 2;
    public final static int Roman = 16;
    public final static int Swiss = 32;
    public final static int Italic = 16777216;
    public final static int Bold = 33554432;
    /**
     * BoldItalic is not a bit of its own: 50331648 equals Italic 16777216 plus Bold 33554432, that
     * is, bits 24 and 25 set together, so it matches a value with both flags set.
     */
    public final static int BoldItalic = 50331648;

    static {
        register(new CadFontFlagsDefinition());
    }

    private final static class CadFontFlagsDefinition extends FlaggedEnum {
        public CadFontFlagsDefinition() {
            super(CadFontFlags.class, Integer.class);
            addConstant("None", 0);
            addConstant("FixedPitch", 1);
            addConstant("VariablePitch", 2);
            addConstant("Roman", 16);
            addConstant("Swiss", 32);
            addConstant("Italic", 16777216);
            addConstant("Bold", 33554432);
            addConstant("BoldItalic", 50331648);
        }
    }
}
