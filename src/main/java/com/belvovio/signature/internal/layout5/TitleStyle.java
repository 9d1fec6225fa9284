/*
 * CSS rule for titles: it sets block display and applies alignment with false, then adds a
 * font-size of 1.5 in unit 7 and bold weight.
 */
package com.belvovio.signature.internal.layout5;

final class TitleStyle
    extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider context, StyleCollection2 paramCssStyle)
    {
        paramCssStyle.setStyle(new NamedEntry("display", CssValue.block));
        applyAlignment(context, paramCssStyle, false);
    }

    @Override
    protected final void applyAdditional(FlagsProvider context, StyleCollection2 paramCssStyle)
    {
        paramCssStyle.setStyle(new NamedEntry("font-size", new UnitValue(1.5D, 7)));
        paramCssStyle.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
