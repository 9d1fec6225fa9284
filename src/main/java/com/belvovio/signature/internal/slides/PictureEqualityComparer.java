/*
 * Defines picture equality as the same image object, equal long link paths and equal transform
 * lists in the same order, with a hash built from those same three parts so equal pictures hash
 * alike. The comparer holds no state, so the static instance can be shared.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.slides.ms.System.ObjectUtils;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class PictureEqualityComparer extends ObjectComparer<ISlidesPicture, PictureEqualityComparer>
{
    public static final PictureEqualityComparer instance = new PictureEqualityComparer();

    @Override
    protected boolean equalsValues(ISlidesPicture x, ISlidesPicture y)
    {
        // Images match only when they are the same object, so two separately loaded copies compare
        // unequal.
        return ObjectUtils.referenceEquals(x.getImage(), y.getImage())
        && StringHelper.equals(x.getLinkPathLong(), y.getLinkPathLong())
                && areTransformsEqual(x.getImageTransform(), y.getImageTransform());
    }

    @Override
    protected int hashValue(ISlidesPicture obj)
    {
        // Multiply-and-add over the three parts; int overflow wraps as Java defines, so large
        // products do no harm.
        int hashCode = -324743029 + hashOf(obj.getImage());
        hashCode = hashCode * 486187739 + hashOf(obj.getLinkPathLong());
        hashCode = hashCode * 486187739 + hashTransforms(obj.getImageTransform());
        return hashCode;
    }

    private boolean areTransformsEqual(IImageTransformOperationCollection left, IImageTransformOperationCollection right)
    {
        if (left == null && right == null)
            return true;
        // Both-null was handled above, so this catches exactly one null side.
        if (left == null | right == null)
            return false;
        if (left.size() != right.size())
            return false;
        // Compared position by position, so the same operations in another order are unequal.
        for (int i = 0; i < left.size(); i++)
        {
            if (!PptHelper.objectEquals(left.get_Item(i), right.get_Item(i)))
                return false;
        }
        return true;
    }

    private int hashTransforms(IImageTransformOperationCollection obj)
    {
        // A null list hashes to 0 and an empty one to 17, in line with areTransformsEqual treating
        // null and empty as different.
        if (obj == null)
            return 0;
        int hashcode = 17;
        for (int i = 0; i < obj.size(); i++)
        {
            // Each item must be non-null here, since hashCode is called on it directly.
            hashcode = hashcode * 486187739 + obj.get_Item(i).hashCode();
        }
        return hashcode;
    }
}
