/*
 * Ordered list of values, built empty or from one first item and extended with add. getItems and
 * getRawValue hand out the live list, and hashCode and equals delegate to it, so changing the
 * items after the value is used as a hash key changes its hash.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class ListValue extends Value {
    public GenericList<Value> items;

    public ListValue() {
        this.items = new GenericList<>();
    }

    public ListValue(Value value) {
        // Chains to the no-argument constructor first so the list exists before the first add.
        this();
        this.add(value);
    }

    public void add(Value value) {
        this.items.addItem(value);
    }

    @Override
    public GenericList<Value> getItems() {
        return this.items;
    }

    @Override
    public Object getRawValue() {
        return this.items;
    }

    @Override
    public int hashCode() {
        return this.items.hashCode();
    }

    @Override
    public boolean equals(Object that) {
        if (this == that) {
            return true;
        } else {
            ListValue other = TypeConverter.asInstance(that, ListValue.class);
            if (other == null) {
                return false;
            } else {
                return Equality.objectsEqual(this.items, other.items);
            }
        }
    }
}
