// Stand-in for the spreadsheet engine's TextOptions (internal.shapes4): the format of a shape's
// text — its font settings (as Font) and the shadow of its letters.
package com.belvovio.signature.internal.shapes4;

/** The text format of a shape: font settings and a text shadow. */
public class TextOptions extends Font {
    private ShadowEffect shadow;

    TextOptions(Shape owner) {
        super(owner);
    }

    /** The shadow of the letters. */
    public ShadowEffect getShadow() {
        if (shadow == null) {
            shadow = new ShadowEffect(owner, true);
        }
        return shadow;
    }

    ShadowEffect shadowOrNull() {
        return shadow;
    }
}
