/*
 * Measures itself by asking its owner to resolve the stored name to a float.
 */
package com.belvovio.signature.internal.shapes4;

class NamedFloatValue extends MeasuredItem {
    private String name;

    NamedFloatValue(FormulaContext2 p, String name) {
        super(p);
        this.name = name;
    }

    @Override
    float measure() {
        return getOwner().resolveValue(name);
    }
}
