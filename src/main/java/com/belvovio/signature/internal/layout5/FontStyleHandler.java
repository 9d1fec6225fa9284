/*
 * Style rule that ignores the flags passed in and sets the collection's font-style entry to
 * italic.
 */
package com.belvovio.signature.internal.layout5;

final class FontStyleHandler extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("font-style", CssValue.italic));
    }
}
