/*
 * Gives every element a font-family list holding only monospace, whatever its attributes.
 */
package com.belvovio.signature.internal.layout5;

final class FontFamilyCssRule extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
        {
            styles.setStyle(new NamedEntry("font-family", new CssValueList(CssValue.monospace)));
        }
    }
}
