/*
 * Defines the stroke-linejoin CSS property, which defaults to miter and accepts miter, round or
 * bevel.
 */
package com.belvovio.signature.internal.layout5;

final class StrokeLineJoinAttribute extends AbstractValueFilter {
    StrokeLineJoinAttribute() {
        super("stroke-linejoin", true, CssValue.miter, PropertyConditions.ofValues(CssValue.miter, CssValue.round, CssValue.bevel));
    }
}
