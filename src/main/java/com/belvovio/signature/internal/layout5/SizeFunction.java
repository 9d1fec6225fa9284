/*
 * Defines the size function with auto as its default. The ItemSet overload turns one or two
 * arguments into a SizeValue, while the CssProperty overload sets error to 0 and returns null.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.core.ref.RefInt;

final class SizeFunction extends FormulaFunction {

    SizeFunction() {
        super("size", false, SizeValue.auto());
    }

    @Override
    final CssProperty compute(final ValueList parameterList, final int errorLine, final boolean condenseRange, final boolean strict, final RefInt error) {
        error.set(0);
        return null;
    }

    @Override
    protected final ItemSet compute(ValueList parameterList, boolean condenseRange) {
        SizeValue size = null;

        // Argument counts other than 1 or 2, and any argument shapes not matched below, return
        // null.
        switch (parameterList.getCount()) {
            case 1: {
                // A single argument that holds only auto is checked before the type tests and
                // becomes an auto size.
                if (parameterList.get(0).containsOnly(CssValue.auto)) {
                    size = SizeValue.auto();
                }

                else if (parameterList.get(0).getValueType() == 0) {
                    // Value type 0 is cast to CssClassSelector and type 4 to UnitValue; any other
                    // type leaves size null.
                    size = SizeValue.of((CssClassSelector) parameterList.get(0));
                }

                else if (parameterList.get(0).getValueType() == 4) {
                    size = SizeValue.of((UnitValue) parameterList.get(0));
                }
                break;
            }

            case 2: {
                // Both arguments must share a type, either two type-4 values or two type-0 values;
                // a mixed pair returns null.
                if (parameterList.get(0).getValueType() == 4 && parameterList.get(1).getValueType() == 4) {
                    size = SizeValue.of((UnitValue) parameterList.get(0), (UnitValue) parameterList.get(1));
                    break;
                }

                if (parameterList.get(0).getValueType() == 0 && parameterList.get(1).getValueType() == 0) {
                    size = SizeValue.of((CssClassSelector) parameterList.get(0), (CssClassSelector) parameterList.get(1));
                    break;
                }
                break;
            }
        }
        return size;
    }

}
