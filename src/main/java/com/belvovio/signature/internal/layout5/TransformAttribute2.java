/*
 * Value filter for the CSS "transform" property, defaulting to none and checked with condition
 * valueType9.
 */
package com.belvovio.signature.internal.layout5;

final class TransformAttribute2 extends AbstractValueFilter {
    TransformAttribute2() {
        super("transform", false, CssValue.none, PropertyConditions.valueType9);
    }
}
