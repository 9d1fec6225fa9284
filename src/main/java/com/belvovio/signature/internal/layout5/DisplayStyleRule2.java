/*
 * Sets display to block and -aw-margin-start to a 40.0 unit value in the given style set; the
 * flags argument is not read.
 */
package com.belvovio.signature.internal.layout5;

final class DisplayStyleRule2 extends AlignmentCssRule {

    @Override
    protected final void applyStyle(final FlagsProvider styleContent, final StyleCollection2 styleSet) {
        styleSet.setStyle(new NamedEntry("display", CssValue.block));
        styleSet.setStyle(new NamedEntry("-aw-margin-start", new UnitValue(40.0, 6)));
    }
}
