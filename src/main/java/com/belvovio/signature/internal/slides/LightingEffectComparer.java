/*
 * Compares GeometryBounds values field by field and hashes them, exposed through one shared
 * INSTANCE for use by the ObjectComparer base.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

class LightingEffectComparer extends ObjectComparer<GeometryBounds, LightingEffectComparer>
{
    public final static LightingEffectComparer INSTANCE = new LightingEffectComparer();

    @Override
    protected boolean equalsValues(GeometryBounds x, GeometryBounds y)
    {
        // Corners and rotation go through PptHelper.floatEquals, while both flip flags must match
        // exactly; evaluation stops at the first differing field.
        return PptHelper.floatEquals(x.getMinCorner().x, y.getMinCorner().x) &&
                PptHelper.floatEquals(x.getMinCorner().y, y.getMinCorner().y) &&
                PptHelper.floatEquals(x.getMaxCorner().x, y.getMaxCorner().x) &&
                PptHelper.floatEquals(x.getMaxCorner().y, y.getMaxCorner().y) &&
                PptHelper.floatEquals(x.getRotation(), y.getRotation()) &&
                x.getFlipHorizontal() == y.getFlipHorizontal() &&
                x.getFlipVertical() == y.getFlipVertical();
    }

    @Override
    protected int hashValue(GeometryBounds obj)
    {
        // Folds five parts into one int: start from -324743029, then for each part multiply by
        // 486187739 and add its hash, letting int overflow wrap.
        return ((((((-324743029 + obj.getMinCorner().hashCode()) * 486187739 +
                obj.getMaxCorner().hashCode()) * 486187739 + SingleUtils.getHashCode(obj.getRotation())) *
                486187739 + EnumFormatter.getHashCode(obj.getFlipHorizontal())) * 486187739 +
                EnumFormatter.getHashCode(obj.getFlipVertical())));
    }
}
