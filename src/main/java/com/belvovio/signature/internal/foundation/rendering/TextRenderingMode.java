/*
 * Defines four byte codes, 0 to 3, for text rendering modes and registers them with EnumBase under
 * display names, so they can be handled like an enum backed by Byte.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;

@ObfuscatedAttribute
@SerializableMarker
final class TextRenderingMode extends EnumBase {
    public static final byte undefinedText = 0;

    public static final byte fillText = 1;

    public static final byte strokeText = 2;

    public static final byte fillStrokeText = 3;

    static {
        // Runs once when the class is initialized and pairs each name with its byte value widened
        // to long.
        register(new EnumRegistration(TextRenderingMode.class, Byte.class) {
            {
                addConstant("UndefinedText", (long) undefinedText);
                addConstant("FillText", (long) fillText);
                addConstant("StrokeText", (long) strokeText);
                addConstant("FillStrokeText", (long) fillStrokeText);
            }
        });
    }

    /**
     * Private and empty, so no instances are ever made and only the constants are used.
     */
    private TextRenderingMode() {
    }
}
