package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class SolidBrushData extends EmfPlusBrush2
{
    public final ArgbColor getColor() {
        return color;
    }

    public final void setColor(ArgbColor value) {
        color = value;
    }

    private ArgbColor color;

    public String toString()
    {
        return StringHelper.format("SolidColor: {0}", new Object[]{color});
    }

    private boolean isEqualTo(SolidBrushData other)
    {
        return ObjectUtils.safeEquals(color, other.color);
    }

    /**
     * Determines whether the specified <see cref="System.object"/> is equal to this instance.
     * </summary>
     * <param name="obj">The <see cref="System.object"/> to compare with this instance.</param>
     * <returns>
     * <c>true</c> if the specified <see cref="System.object"/> is equal to this instance; otherwise, <c>false</c>.
     * </returns>
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        // The class is final, so this isInstanceOf test matches exactly this class and equality
        // stays symmetric.
        return TypeHelper.isInstanceOf(obj, SolidBrushData.class) && isEqualTo((SolidBrushData)obj);
    }

    /**
     * Returns a hash code for this instance.
     * </summary>
     * <returns>
     * A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     * </returns>
     */
    @Override
    public int hashCode()
    {
        // A null colour hashes to 0, matching the null-safe comparison in isEqualTo.
        return color != null ? color.hashCode() : 0;
    }

    @Override
    public int sizeInBytes()
    {
        // The colour must be set before this is called. The size is entirely that of the ARGB
        // colour, with nothing added.
        return color.sizeInBytes();
    }
}
