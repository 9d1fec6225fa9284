/*
 * Writes one shared static style (block display, monospace font, preformatted white space) into
 * every collection it is given, and ignores the provider.
 */
package com.belvovio.signature.internal.layout5;

final class FieldStyleSetter extends AlignmentCssRule {
    private static CssStyle textStyles =
        new CssStyle(new NamedEntry("display", CssValue.block),
             new NamedEntry("font-family", new CssValueList(CssValue.monospace)),
             new NamedEntry("white-space", CssValue.pre));

    @Override
    protected final void applyStyle(FlagsProvider provider, StyleCollection2 collection) {
        collection.setAll(textStyles);
    }
}
