/*
 * Always emits display table-column. It adds visibility collapse when a hidden attribute exists
 * and a width when the width attribute parses as a number. shouldApplyExtra always returns false.
 */
package com.belvovio.signature.internal.layout5;

final class VisibilityStyleHandler extends AlignmentCssRule
{
    @Override
    protected final boolean shouldApplyExtra() {
        return false;
    }
    
    @Override
    protected final void applyStyle(final FlagsProvider flagsProvider, final StyleCollection2 styleCollection2) {
        styleCollection2.setStyle(new NamedEntry("display", CssValue.tableColumn));
        if (flagsProvider.getAttribute("hidden") != null) {
            styleCollection2.setStyle(new NamedEntry("visibility", CssValue.collapse));
        }
        final CssValue width;
        if ((width = CssValue.parseNumber(flagsProvider.getAttribute("width"))) != null) {
            styleCollection2.setStyle(new NamedEntry("width", width));
        }
    }
}
