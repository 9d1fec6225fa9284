/*
 * Compares shape bevels by value: two bevels are equal when width and height match under
 * PptHelper.floatEquals and the bevel types are identical. The shared INSTANCE serves all callers.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;

class ShapeBevelEqualityComparer extends ObjectComparer<IShapeBevel, ShapeBevelEqualityComparer>
{
    public static final ShapeBevelEqualityComparer INSTANCE = new ShapeBevelEqualityComparer();

    @Override
    protected boolean equalsValues(IShapeBevel x, IShapeBevel y)
    {
        return PptHelper.floatEquals(x.getWidth(), y.getWidth()) &&
                PptHelper.floatEquals(x.getHeight(), y.getHeight()) &&
                x.getBevelType() == y.getBevelType();
    }

    @Override
    protected int hashValue(IShapeBevel shapeBevel)
    {
        // The hash mixes the three fields in order, starting from a fixed seed and multiplying by
        // 486187739 before adding each next field's hash.
        return ((-324743029 + DoubleUtils.getHashCode(shapeBevel.getWidth())) * 486187739 +
                DoubleUtils.getHashCode(shapeBevel.getHeight())) * 486187739 +
                EnumFormatter.hashValue(shapeBevel.getBevelType());
    }
}
