/*
 * Styles an element as a block heading: display block plus alignment in applyStyle, and a larger
 * bold font added separately in applyAdditional.
 */
package com.belvovio.signature.internal.layout5;

final class BlockHeadingCssRule extends AlignmentCssRule {
    @Override
    protected final void applyStyle(FlagsProvider editableObject, StyleCollection2 style) {
        style.setStyle(new NamedEntry("display", CssValue.block));
        applyAlignment(editableObject, style, false);
    }

    @Override
    protected final void applyAdditional(FlagsProvider editableObject, StyleCollection2 style) {
        // Font size is 1.17 in unit code 7, together with bold weight; neither setting touches
        // display or alignment.
        style.setStyle(new NamedEntry("font-size", new UnitValue(1.17d, 7)));
        style.setStyle(new NamedEntry("font-weight", CssValue.bold));
    }
}
