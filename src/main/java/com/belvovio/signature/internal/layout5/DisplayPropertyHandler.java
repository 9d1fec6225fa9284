/*
 * Applies a style rule that always sets display to block on the given style collection; the
 * visitor argument is not read.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayPropertyHandler extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider visitor, StyleCollection2 style) 
    {
        style.setStyle(new NamedEntry("display", CssValue.block));
    }
}
