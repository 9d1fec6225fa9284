/*
 * Sets the CSS display property to block on the style collection, whatever flags are passed in.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayStyleRule extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(final FlagsProvider flags, final StyleCollection2 styles) {
        styles.setStyle(new NamedEntry("display", CssValue.block));
    }
}
