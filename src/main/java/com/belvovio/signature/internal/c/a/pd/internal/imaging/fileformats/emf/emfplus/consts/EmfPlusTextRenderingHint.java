/*
 * Holds byte codes 0 to 5 for text rendering hints. The static initializer registers them with the
 * shared Enum support through a SimpleEnum registrar that restates every field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.emf.emfplus.consts;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class EmfPlusTextRenderingHint extends Enum {
    public static final byte TextRenderingHintSystemDefault = 0;
    public static final byte TextRenderingHintSingleBitPerPixelGridFit = 1;
    public static final byte TextRenderingHintSingleBitPerPixel = 2;
    public static final byte TextRenderingHintAntialiasGridFit = 3;
    public static final byte TextRenderingHintAntialias = 4;
    public static final byte TextRenderingHintClearTypeGridFit = 5;

    private EmfPlusTextRenderingHint() {
    }

    static {
        Enum.register(new TextRenderingHintRegistrar());
    }

    private static final class TextRenderingHintRegistrar extends SimpleEnum {
        TextRenderingHintRegistrar() {
            // Byte.class records the underlying width. The long literals below are widened copies
            // of the byte fields and all lie between 0 and 5.
            super(EmfPlusTextRenderingHint.class, Byte.class);
            addConstant("TextRenderingHintSystemDefault", 0L);
            addConstant("TextRenderingHintSingleBitPerPixelGridFit", 1L);
            addConstant("TextRenderingHintSingleBitPerPixel", 2L);
            addConstant("TextRenderingHintAntialiasGridFit", 3L);
            addConstant("TextRenderingHintAntialias", 4L);
            addConstant("TextRenderingHintClearTypeGridFit", 5L);
        }
    }

}
