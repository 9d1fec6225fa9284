package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.reflect.ParameterInfo;

@Serializable2
public abstract class ElementUtils {

    /**
     * Checks the given element against the specified type, inherited ones included.
     *
     * @param elem_info The element to check; must not be null.
     * @param param1Type Type to check
     * @return The result of the element's check.
     */
    public static boolean checkElementType(ParameterInfo elem_info, TypeInfo2 param1Type) {
        // A null element throws ArgumentNullException named "element", which differs from the
        // parameter name.
        if (elem_info == null) {
            throw new ArgumentNullException("element");
        }
        return elem_info.isAccessibleFrom(param1Type, true);
    }
}
