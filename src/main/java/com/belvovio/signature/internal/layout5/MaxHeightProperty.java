/*
 * Defines the max-height property: its initial value is none, and a value passes when it is
 * non-negative, passes nonNegativeType5, or is the keyword none.
 */
package com.belvovio.signature.internal.layout5;

final class MaxHeightProperty extends AbstractValueFilter {
    MaxHeightProperty() {
        super("max-height", false,
                CssValue.none,
                PropertyConditions.anyOf(
                        PropertyConditions.nonNegative,
                        PropertyConditions.nonNegativeType5,
                        PropertyConditions.single(CssValue.none)));
    }
}
