/*
 * Compares color operations by their operation type and parameter, and builds the hash from those
 * same two values, so operations that compare equal also get equal hash codes.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.slides.ms.System.SingleUtils;

class ColorOperationComparer extends ObjectComparer<IColorOperation, ColorOperationComparer> {
    public static final ColorOperationComparer INSTANCE = new ColorOperationComparer();

    @Override
    protected boolean areEqual(IColorOperation firstData, IColorOperation secondData) {
        return firstData.getOperationType() == secondData.getOperationType() && PptHelper.objectEquals(firstData.getParameter(), secondData.getParameter());
    }

    @Override
    protected int hashCodeOf(IColorOperation obj) {
        // Combines the type hash and the parameter hash in a fixed order; int arithmetic overflow
        // wraps around in Java rather than failing.
        return (-324743029 + (EnumFormatter.getHashCode(obj.getOperationType()))) * 486187739 + SingleUtils.getHashCode(obj.getParameter());
    }
}
