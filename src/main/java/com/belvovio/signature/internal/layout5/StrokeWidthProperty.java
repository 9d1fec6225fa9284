/*
 * Declares stroke-width with flag true, a 1.0 value accessor, and PropertyConditions.anyOf over
 * valueType5, valueType3 and valueType4.
 */
package com.belvovio.signature.internal.layout5;

final class StrokeWidthProperty extends AbstractValueFilter {
    StrokeWidthProperty() {
        super("stroke-width", true, new ValueAccessorBase(1.0d), PropertyConditions.anyOf(PropertyConditions.valueType5,
                PropertyConditions.valueType3, PropertyConditions.valueType4));
    }
}
