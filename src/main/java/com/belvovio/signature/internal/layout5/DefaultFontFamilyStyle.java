/*
 * Style rule that always sets font-family to the monospace CSS value, whatever the cascade holds.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultFontFamilyStyle extends AlignmentCssRule {
    protected final void applyStyle(FlagsProvider cascade, StyleCollection2 target) {
        target.setStyle(new NamedEntry("font-family", new CssValueList(CssValue.monospace)));
    }
}
