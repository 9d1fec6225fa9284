/*
 * A style rule that always sets display to block, whatever the flags provider holds.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayStyleWriter extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider flagsProvider, StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.block));
    }
}
