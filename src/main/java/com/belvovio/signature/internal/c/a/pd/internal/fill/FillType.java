/*
 * Defines fill kinds as short constants and registers the same values under display names with
 * EnumBase, so each number can be matched to its name.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fill;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class FillType extends EnumBase {
    public static final short NONE = (short) 0;
    public static final short SOLID = (short) 1;
    public static final short GRADIENT = (short) 2;
    /**
     * Values 3 to 6 are not defined; the pattern kinds start at 7.
     */
    public static final short PATTERN = (short) 7;
    public static final short PATTERN1 = (short) 8;
    public static final short BITMAP = (short) 9;
    public static final short FULL_COLOR = (short) 10;
    public static final short TEXTURE = (short) 11;

    /**
     * Private, because the class only holds constants and is never instantiated.
     */
    private FillType() {
    }

    static {
        // Registration runs once, when the class is first initialized.
        register(new FillTypeRegistrar());
    }

    private final static class FillTypeRegistrar extends EnumBase.ConstantBinding {
        FillTypeRegistrar() {
            super(FillType.class, Short.class);
            addConstant("None", 0L);
            addConstant("Solid", 1L);
            addConstant("Gradient", 2L);
            addConstant("Pattern", 7L);
            addConstant("Pattern1", 8L);
            addConstant("Bitmap", 9L);
            addConstant("FullColor", 10L);
            addConstant("Texture", 11L);
        }
    }
}
