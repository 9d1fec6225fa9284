/*
 * Declares the dominant-baseline property with auto as its default and a condition over nine
 * keyword values.
 */
package com.belvovio.signature.internal.layout5;

final class DominantBaselineProperty extends AbstractValueFilter {
    DominantBaselineProperty() {
        super("dominant-baseline", true, CssValue.auto,
                PropertyConditions.ofValues(CssValue.auto, CssValue.textBottom, CssValue.alphabetic, CssValue.ideographic, CssValue.middle, CssValue.central, CssValue.mathematical, CssValue.hanging, CssValue.textTop));
    }
}
