/*
 * Resolves a value through the inherited LengthScope logic and adjusts the result before returning
 * it when it is an AreaProperties.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.util2.TypeHelper;

public class RetainAnnotationHandler extends LengthScope {
    public RetainAnnotationHandler(final LengthOwner owner) {
        super(owner);
    }

    @Override
    public LengthValue resolveValue(final FoPropertyList list) {
        final LengthValue value = super.resolveValue(list);
        if (value != null && TypeHelper.isInstanceOf(value, AreaProperties.class)) {
            AreaProperties areaProperties = (AreaProperties) value;
            // Calls setProperty on the resolved object with a RETAIN keyword built for id 118 and
            // false, then returns that same object.
            areaProperties.setProperty(FontKeyword.of(118, "RETAIN"), false);
        }
        return value;
    }
}
