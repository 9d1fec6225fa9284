/*
 * Configures the opacity value filter with a 1.0 value accessor and the valueType3 conditions.
 */
package com.belvovio.signature.internal.layout5;

final class OpacityProperty extends AbstractValueFilter {
    OpacityProperty() {
        super("opacity", true, new ValueAccessorBase(1.0), PropertyConditions.valueType3);
    }
}
