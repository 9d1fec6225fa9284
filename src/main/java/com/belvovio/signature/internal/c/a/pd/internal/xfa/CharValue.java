/*
 * Holds one char as a binding value. isApplicable stores a key's first character and reports
 * whether that changed the value, and createInstance copies the value into a new CharValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xfa;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * <i>Internal Use Only.</i>
 * Binding value.
 */
class CharValue extends Bindable {
    /** {@inheritDoc} */
    @Override
    public boolean isApplicable(String key) {
        // Only the first character counts, so "ab" stores 'a'; an empty key makes charAt throw.
        char value = key.charAt(0);
        if (TypeConverter.unbox(this.getValue(), char.class) != value) {
            setValue(TypeConverter.box(value));
            return true;
        }

        return false;
    }

    /** {@inheritDoc} */
    @Override
    public String getName() {
        return this.getValue().toString();
    }

    /** {@inheritDoc} */
    @Override
    protected Bindable createInstance() {
        Bindable clone = new CharValue();
        clone.setValue(TypeConverter.box(this.getValue()));
        return clone;
    }
}
