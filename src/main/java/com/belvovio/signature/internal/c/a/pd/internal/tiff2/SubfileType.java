/*
 * Defines subfile-type values as long constants, unlike the int-valued classes beside it. It
 * registers them with EnumBase using Long.class when the class initializes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tiff2;

public final class SubfileType extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase {
    /**
     * REDUCED_IMAGE, PAGE and MASK are the single bits 1, 2 and 4, and DEFAULT (0) has no bit set.
     * FILE_TYPE_LAST is 5, which equals FILE_TYPE_MASK | FILE_TYPE_REDUCED_IMAGE rather than a
     * separate bit.
     */
    public static final long FILE_TYPE_DEFAULT = 0;
    public static final long FILE_TYPE_REDUCED_IMAGE = 1;
    public static final long FILE_TYPE_PAGE = 2;
    public static final long FILE_TYPE_MASK = 0x00000004;
    public static final long FILE_TYPE_LAST = 5;

    static {
        com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.register(new SubfileType.Binding());
    }

    private SubfileType() {
    }

    private final static class Binding extends com.belvovio.signature.internal.c.a.pd.internal.enums.EnumBase.ConstantBinding {
        Binding() {
            super(SubfileType.class, Long.class);
            addConstant("FileTypeDefault", 0L);
            addConstant("FileTypeReducedImage", 1L);
            addConstant("FileTypePage", 2L);
            addConstant("FileTypeMask", 4L);
            addConstant("FileTypeLast", 5L);
        }
    }
}
