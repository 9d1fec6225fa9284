/*
 * Puts a block value for the display property into the style collection, then hands on to the
 * three-argument applyStyle with false as its last argument.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayStyleNode extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.block));
        this.applyStyle(flagsProvider, styleCollection2, false);
    }
}
