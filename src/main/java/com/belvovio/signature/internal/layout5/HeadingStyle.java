/*
 * Styles a heading as a block element with alignment applied, then adds a bold font weight and a
 * font size of 0.67 in unit kind 7.
 */
package com.belvovio.signature.internal.layout5;

final class HeadingStyle extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.block));
        this.applyAlignment(flagsProvider, styleCollection2, false);
    }
    
    @Override
    protected final void applyAdditional(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("font-size", new UnitValue(0.67, 7)));
        styleCollection2.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
