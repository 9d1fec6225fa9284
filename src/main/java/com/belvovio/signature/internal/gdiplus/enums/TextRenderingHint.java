/*
 * Registers six text rendering hints, numbered 0 to 5, as a plain Byte-stored enum when the class
 * initializes.
 */
package com.belvovio.signature.internal.gdiplus.enums;

import com.belvovio.signature.internal.compat.dotnet.runtime.ms.System.Enum;

public final class TextRenderingHint extends Enum {
    static {
        Enum.register(new PlainEnumInfo(TextRenderingHint.class, Byte.class) {{
            // SystemDefault takes 0; the rest pair a rendering style with or without grid fitting,
            // and ClearTypeGridFit, at 5, is last.
            addConstant("TextRenderingHintSystemDefault", 0L);
            addConstant("TextRenderingHintSingleBitPerPixelGridFit", 1L);
            addConstant("TextRenderingHintSingleBitPerPixel", 2L);
            addConstant("TextRenderingHintAntialiasGridFit", 3L);
            addConstant("TextRenderingHintAntialias", 4L);
            addConstant("TextRenderingHintClearTypeGridFit", 5L);
        }});
    }
    private TextRenderingHint() {
    }

}
