package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.HatchStyle;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class HatchBrushData extends EmfPlusBrush2
{
    public final ArgbColor getBackColor() {
        return backColor;
    }

    public final void setBackColor(ArgbColor value) {
        backColor = value;
    }

    private ArgbColor backColor;

    public final ArgbColor getForeColor() {
        return foreColor;
    }

    public final void setForeColor(ArgbColor value) {
        foreColor = value;
    }

    private ArgbColor foreColor;


    ///<remarks>(4 bytes): A 32-bit unsigned integer enumeration that specifies the HatchStyle enumeration to use.</remarks>
    public final long getHatchStyle() {
        return hatchStyle;
    }

    public final void setHatchStyle(long value) {
        hatchStyle = value;
    }

    /**
     * Held as long for the unsigned 32-bit range. Only the low 32 bits reach the hash.
     */
    private long hatchStyle;

    /**
     Gets size in bytes
     size of this in bytes when writen as structure in meta
    /// </summary>
     */
    /// <returns>Size in bytes</returns>
    @Override
    public int sizeInBytes()
    {
        // A fixed 12 bytes: two 4-byte ARGB colours plus the 4-byte hatch style. This is counted
        // even when a colour is null.
        return 4 /*ARGB*/ * 2 + 4; //hatch style
    }

    public String toString()
    {
        return StringHelper.format("BackColor: {0}, ForeColor: {1}, HatchStyle: {2}", new Object[]{backColor, foreColor, EnumFormatter.formatValue(HatchStyle.class, hatchStyle)});
    }

    private boolean isEqualTo(HatchBrushData other)
    {
        return ObjectUtils.safeEquals(backColor, other.backColor)
                && ObjectUtils.safeEquals(foreColor, other.foreColor)
                && hatchStyle == other.hatchStyle;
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
        // The class is final, so this isInstanceOf test matches exactly this class.
        return TypeHelper.isInstanceOf(obj, HatchBrushData.class) && isEqualTo((HatchBrushData)obj);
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
        // Uses the same fold order as isEqualTo: back colour, fore colour, then style. Null
        // colours count as 0.
        int result = backColor != null ? backColor.hashCode() : 0;
        result = (result * 397) ^ (foreColor != null ? foreColor.hashCode() : 0);
        result = (result * 397) ^ (int)hatchStyle;
        return result;
    }
}
