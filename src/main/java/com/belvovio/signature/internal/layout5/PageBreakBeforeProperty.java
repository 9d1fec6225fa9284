/*
 * Declares the page-break-before CSS property with default auto and allowed values auto, always,
 * avoid, left and right.
 */
package com.belvovio.signature.internal.layout5;

final class PageBreakBeforeProperty extends AbstractValueFilter {
    PageBreakBeforeProperty() {
        super("page-break-before",
                false, CssValue.auto,
                CssValueSet.ofValues(CssValue.auto, CssValue.always, CssValue.avoid, CssValue.left, CssValue.right));
    }
}
