/*
 * Typed list whose elements are themselves typed lists. It accepts a candidate only when that
 * list's type is the same Class object as this list's type.
 */
package com.belvovio.signature.internal.core.common.framework.formats.entities;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class NestedTypedList<T> extends TypedList<TypedList<T>> {
    public NestedTypedList(Class type) {
        super(type);
    }

    /**
    * Accepts only lists whose type matches the type of this list.
    */
    @Override
    public boolean tryAdd(Object item) {
        TypedList frame = TypeUtils.as(item, TypedList.class);
        // Types are compared by reference identity. Items that are not a TypedList make frame null
        // and are rejected with false instead of an exception.
        if (frame != null && frame.getType() == this.getType()) {
            this.add((TypedList) item);
            return true;
        } else
            return false;
    }
}
