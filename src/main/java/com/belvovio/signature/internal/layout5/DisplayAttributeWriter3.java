/*
 * Style rule whose applyStyle always sets the display style to block and ignores the given flags.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayAttributeWriter3 extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider flags, StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("display", CssValue.block));
    }
}
