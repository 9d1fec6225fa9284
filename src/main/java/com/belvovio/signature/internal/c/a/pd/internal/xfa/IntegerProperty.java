/*
 * Binds an integer that can be set from text and is named by its invariant-culture string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;

class IntegerProperty extends Bindable {
    @Override
    public boolean isApplicable(String value) {
        // Returns false without changing anything when the parsed number equals the current value,
        // e.g. "5" against 5; otherwise it stores the new number and returns true.
        int parsedValue = IntParser.parse(value);
        if (getValue() != null && TypeConverter.convertTo(getValue(), int.class) == parsedValue)
            return false;
        setValue(TypeConverter.wrap(parsedValue));
        return true;
    }

    @Override
    public String getName() {
        return IntParser.format(TypeConverter.convertTo(getValue(), int.class), CultureInfo2.invariant());
    }

    @Override
    protected Bindable createInstance() {
        IntegerProperty result = new IntegerProperty();
        result.setValue(TypeConverter.wrap(getValue()));
        return result;
    }
}
