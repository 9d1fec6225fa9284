/*
 * Parses "stroke-dasharray" values. A lone none keyword gives the shared default instance.
 * Otherwise the list must consist only of value types 3, 4, 5 or 7, and type-7 entries are dropped
 * from the stored list. parseSpecified always sets reason to 0 and returns null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.engine.ref.RefInt;

final class StrokeDasharrayProperty
        extends FormulaFunction {
    StrokeDasharrayProperty() {
        super("stroke-dasharray",
                true,
                DefaultStyleValue.defaultInstance);
    }

    @Override
    protected final ItemSet parseValue(ValueList argList, boolean enforce) {
        // A single 'none' value
        if (argList.getCount() == 1 && argList.get(0).sameAs(CssValue.none))
            return DefaultStyleValue.defaultInstance;
        // Test if the elements have the correct types
        if (argList.getCount() > 0) {
            // For example, types [3, 7, 4] keep the first and third values. A list made only of
            // type-7 values still succeeds, with an empty list. Any other type makes the whole
            // value null.
            boolean ok = true;
            ValueList c = new ValueList();
            for (CssValue v : argList) {
                if (v.getValueType() != 3 &&
                        v.getValueType() != 4 &&
                        v.getValueType() != 5 &&
                        v.getValueType() != 7) {
                    ok = false;
                    break;
                }
                // Type 7 is accepted but not kept
                if (v.getValueType() != 7)
                    c.add(v);
            }
            return ok ? new DefaultStyleValue(c) : null;
        }
        // An empty argument list has no valid form and gives null.
        return null;
    }

    @Override
    final Declaration parseSpecified(ValueList values,
                                     int index, boolean flag, boolean allowHash,
                                     RefInt reason) {
        reason.set(0);
        return null;
    }
}
