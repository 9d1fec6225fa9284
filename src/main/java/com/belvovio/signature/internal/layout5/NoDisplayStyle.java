/*
 * An alignment CSS rule that sets display to block and applies alignment with the flag false. As
 * additional styles it adds a font-size of 1.0 in unit code 7 and a bold font weight.
 */
package com.belvovio.signature.internal.layout5;

final class NoDisplayStyle extends AlignmentCssRule
{
    @Override
    protected final void applyStyle(FlagsProvider resolver, StyleCollection2 collection)
    {
        collection.setStyle(new NamedEntry("display", CssValue.block));
        applyAlignment(resolver, collection, false);
    }

    @Override
    protected final void applyAdditional(FlagsProvider resolver, StyleCollection2 collection)
    {
        collection.setStyle(new NamedEntry("font-size", new UnitValue(1.0, 7)));
        collection.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
