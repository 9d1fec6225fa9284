/*
 * Declares the list-style-type property filter with disc as its default, limited by
 * PropertyConditions.ofValues to the fifteen listed keywords from disc through none.
 */
package com.belvovio.signature.internal.layout5;

final class ListStyleTypeProperty extends AbstractValueFilter {
    ListStyleTypeProperty() {
        super("list-style-type", true, CssValue.disc,
                PropertyConditions.ofValues(CssValue.disc, CssValue.circle, CssValue.square, CssValue.decimal,
                        CssValue.decimalLeadingZero, CssValue.lowerRoman, CssValue.upperRoman, CssValue.lowerGreek,
                        CssValue.lowerLatin, CssValue.upperLatin, CssValue.armenian, CssValue.georgian,
                        CssValue.lowerAlpha, CssValue.upperAlpha, CssValue.none));
    }
}
