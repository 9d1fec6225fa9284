/*
 * CSS rule that always sets font-size to CssValue.larger and ignores the flags provider it is
 * given.
 */
package com.belvovio.signature.internal.layout5;

final class FontSizeHandler extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider flagsProvider, StyleCollection2 styles)
    {
        styles.setStyle(new NamedEntry("font-size", CssValue.larger));
    }
}
