/*
 * Styles an element by setting its CSS display property to block.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayNoneHandler extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider element, StyleCollection2 styles)
    {
        styles.setStyle(new NamedEntry("display", CssValue.block));
    }
}
