/*
 * Registers the font style names as integer flag constants. Regular is 0, and Bold, Italic,
 * Underline and Strikeout take the single bits 1, 2, 4 and 8, so styles combine by OR; for example
 * Bold with Italic is 3.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.RuntimeTypeMarker;
import com.belvovio.signature.internal.shaded.vendor.drawing.runtime.EnumBase;

/**
 * Font style flags. This class cannot be inherited.
 */
@RuntimeTypeMarker
public final class FontStyle2 extends EnumBase
{
    private FontStyle2() {
    }
    
    static {
        register(new Values(FontStyle2.class, Integer.class) {
            {
                this.addConstant("Regular", 0L);
                this.addConstant("Bold", 1L);
                this.addConstant("Italic", 2L);
                this.addConstant("Underline", 4L);
                this.addConstant("Strikeout", 8L);
            }
        });
    }
}
