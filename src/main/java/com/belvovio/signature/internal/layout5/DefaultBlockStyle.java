/*
 * Gives a block a fixed default style: it displays as a block, with left and right margins that
 * share one static 40-unit value.
 */
package com.belvovio.signature.internal.layout5;

final class DefaultBlockStyle extends AlignmentCssRule
{
    private static CssValue marginValue = new UnitValue(40.0D, 6);
    private static FontPropertyList defaultStyle = new FontPropertyList(new NamedEntry[]{new NamedEntry("display", CssValue.block), new NamedEntry("margin-left", marginValue), new NamedEntry("margin-right", marginValue)});

    @Override
    protected final void applyStyle(FlagsProvider provider, StyleCollection2 styles)
    {
        // Each call applies the same shared static property list, so every styled block gets
        // identical defaults.
        styles.setAll(defaultStyle);
    }
}
