/*
 * Binds a length in points that is set from text through RenderContext2.parseFloat and named as
 * its invariant-culture number followed by "pt".
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class LengthProperty extends Bindable {
    @Override
    public boolean isApplicable(String value) {
        float parsedValue = RenderContext2.parseFloat(value);
        // Float.compare treats two NaNs as equal and 0.0 and -0.0 as different; an equal value
        // returns false, a different one is stored and returns true.
        if (getValue() != null && Float.compare(TypeConverter.convertTo(getValue(), (Float.class)), parsedValue) == 0)
            return false;
        setValue(TypeConverter.wrap(parsedValue));
        return true;
    }

    @Override
    public String getName() {
        return StringHelper.join(new String[]{FloatUtil.format(TypeConverter.convertTo(getValue(), float.class), CultureInfo2.invariant()), "pt"});
    }

    @Override
    protected Bindable createInstance() {
        LengthProperty result = new LengthProperty();
        result.setValue(getValue());
        return result;
    }
}
