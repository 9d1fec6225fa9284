/*
 * Holds a space-separated list of floats as a binding value. isApplicable parses text into a float
 * array, and getName writes the array back out using the current culture's number format.
 * createInstance clones by parsing that text again.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

/**
 * <i>Internal Use Only.</i>
 * Binding value.
 */
class FloatListValue extends Bindable {
    /** {@inheritDoc} */
    @Override
    protected Bindable createInstance() {
        FloatListValue clone = new FloatListValue();
        clone.isApplicable(this.getName());
        return clone;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isApplicable(String key) {
        // Only spaces are trimmed. A blank key leaves the existing array unchanged, yet the method
        // still returns true.
        key = StringHelper.trim(key, new char[]{' '});
        if (key.length() > 0) {
            // Example: "1 2.5" splits into "1" and "2.5", giving an array of length 2.
            String[] parts = StringHelper.split(key, ' ');
            this.setValue(new float[parts.length]);
            for (int i = 0; i < parts.length; i++) {
                TypeConverter.castArray(this.getValue(), float[].class)[i] = RenderContext2.parseFloat(parts[i]);
            }
        }

        return true;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        TextBuilder2 sb = new TextBuilder2();
        for (float value : TypeConverter.castArray(this.getValue(), float[].class)) {
            // Each value is followed by a space, so the text ends with one; isApplicable trims it
            // when cloning.
            sb.append(FloatUtil.formatFloat(value, CultureInfo2.getCurrent())).append(' ');
        }
        return sb.toString();
    }
}
