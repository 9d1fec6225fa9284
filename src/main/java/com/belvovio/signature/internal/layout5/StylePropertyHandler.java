/*
 * Applies one fixed style whatever the context: block display, a monospace font family and
 * preserved white space, all from a single static CssStyle.
 */
package com.belvovio.signature.internal.layout5;

final class StylePropertyHandler extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider context, StyleCollection2 style) {
        style.setAll(STRIKE_INPUT_STYLES);
    }

    private static CssStyle STRIKE_INPUT_STYLES = new CssStyle(
            new NamedEntry("display", CssValue.block),
            new NamedEntry("font-family", new CssValueList(CssValue.monospace)),
            new NamedEntry("white-space", CssValue.pre));
}
