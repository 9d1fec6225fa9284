/*
 * Sets display to block and font-style to italic on each style collection this rule is applied to.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayStyleDefaults extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.block));
        styleCollection2.setStyle(new NamedEntry("font-style", CssValue.italic));
    }
}
