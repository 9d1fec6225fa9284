/*
 * Registers the font style names and their bit values with the enum runtime; these are the same
 * bits that FontDescriptor.getStyleFlags combines.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging.draw;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.shaded.graphics.core.runtime.EnumBase;

/**
 * Font style flags.
 */
@RuntimeTypeMarker
public final class FontStyle2
        extends EnumBase {
    static {
        register(new EnumDefinition(FontStyle2.class, Integer.class) {
            {

                addConstant("Bold", (long) 1);
                addConstant("Italic", (long) 2);
                // Regular is zero, meaning no bits set; the other values are single bits that
                // combine, so bold italic is 1 | 2 = 3.
                addConstant("Regular", (long) 0);
                addConstant("Strikeout", (long) 8);
                addConstant("Underline", (long) 4);
            }
        });
    }
}
