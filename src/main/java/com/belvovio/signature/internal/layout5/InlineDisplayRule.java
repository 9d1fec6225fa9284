/*
 * A style rule that gives each element it applies to a display value of block.
 */
package com.belvovio.signature.internal.layout5;

final class InlineDisplayRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.block));
    }
}
