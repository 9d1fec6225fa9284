/*
 * Defines a named-constant type with four rendering intents, AbsoluteColorimetric through
 * Perceptual, registered with integer values 0 to 3 when the class loads; its private constructor
 * keeps other classes from creating instances.
 */
package com.belvovio.signature.internal.c.a.s.internal.colorrendering;

import com.belvovio.signature.internal.c.a.s.ms.System.Enum;

public final class RenderingIntent extends Enum {

    static {
        register(new Enum.PlainEnumInfo(RenderingIntent.class, Integer.class){ {
            addConstant("AbsoluteColorimetric", 0l);
            addConstant("RelativeColorimetric", 1l);
            addConstant("Saturation", 2l);
            addConstant("Perceptual", 3l);
        } });
    }

    private RenderingIntent() {
    }
}
