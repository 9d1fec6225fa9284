/*
 * Presents a wrapped LengthValue as a non-simple value. Kind, object and hash code come from the
 * wrapped value and text from its toString, while every size, width and number query answers zero.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.helpers.ObjectHelper;
import com.belvovio.signature.internal.c.a.s.internal.units.LengthRequest;
import com.belvovio.signature.internal.util2.TypeHelper;

public class ObjectWrapper extends AbstractValue {
    private LengthValue wrapped;

    /**
     * getKind, getText, getObject and hashCode all dereference the wrapped value, so it must be
     * non-null for those calls.
     */
    public ObjectWrapper(final LengthValue wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public int getKind() {
        return this.wrapped.getKind();
    }

    @Override
    public boolean isSimple() {
        return false;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getWidth(final LengthRequest request) {
        return 0;
    }

    @Override
    public double getNumber() {
        return 0.0;
    }

    @Override
    public double getNumberFor(final LengthRequest request) {
        return 0.0;
    }

    @Override
    public String getText() {
        return this.wrapped.toString();
    }

    @Override
    public Object getObject() {
        return this.wrapped.getObject();
    }

    @Override
    public int hashCode() {
        return this.wrapped.hashCode();
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        final ObjectWrapper option = TypeHelper.castTo(other, ObjectWrapper.class);
        if (option == null) {
            return false;
        }
        // Equality depends only on the wrapped values, and so does the hash code.
        return ObjectHelper.equals(this.wrapped, option.wrapped);
    }
}
