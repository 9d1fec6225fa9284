/*
 * A function that takes exactly one argument, returns its absolute value as a NumericValue, and
 * accepts no error codes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class NumericFieldFunction extends CompositeFunction
{
    @Override
    protected final FieldValue combine(final FlatNodeList list) {
        final NumericValue numeric;
        // Keeps the argument's decimal places when the cast yields a NumericValue and uses 0
        // otherwise; for example, -2.5 with two places gives 2.5 with two places.
        final int n = ((numeric = ObjectUtil.safeCast(list.get(0), NumericValue.class)) != null) ? numeric.getDecimalPlaces() : 0;
        return NumericValue.fromList(list, Math.abs(list.get(0).doubleValue()), n);
    }
    
    @Override
    protected final int getMinCount() {
        return 1;
    }
    
    @Override
    protected final int getMaxCount() {
        return 1;
    }
    
    @Override
    protected final boolean allowsErrorCode(final int n) {
        return false;
    }
}
