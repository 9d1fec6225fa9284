/*
 * Sets display to block on the style collection, then applies alignment with its flag set to
 * false.
 */
package com.belvovio.signature.internal.layout5;

final class BlockDisplayCssRule extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider editableObject, StyleCollection2 style) {
        style.setStyle(new NamedEntry("display", CssValue.block));
        applyAlignment(editableObject, style, false);
    }
}
