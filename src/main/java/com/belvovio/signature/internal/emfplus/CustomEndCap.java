package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 ///     EmfPlusCustomEndCapData object.
 ///     This object specifies attributes of an EmfPlusCustomEndCap
 ///     object: the custom line cap and its size.
 */
public class CustomEndCap extends EmfPlusData
{
    ///<remarks>(4 bytes): A 32-bit signed integer that specifies the size of the custom end cap.</remarks>
    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    private int size;

    /**
     * Returns a string representation of this object; the string is a comma delimited list
     * of key: value pairs.
     *
     * @return string representation of this object
     */
    @Override
    public String toString() {
        // Lists the base cap before the size, matching the order of the format placeholders.
        return StringHelper.format("CustomEndCap: {0}, CustomEndCapSize: {1}", new Object[]{baseCap, size});
    }

    /**
     Determines whether the specified <see cref="CustomEndCap"/> has the same values as the current.
    /// </summary>
    /// <param name="other">The other object.</param>
    /// <returns><c>true</c> if the specified <see cref="CustomEndCap"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(CustomEndCap other)
    {
        // The base cap is compared null-safely, so two instances with no base cap and the same
        // size are equal.
        return ObjectUtils.safeEquals(baseCap, other.baseCap)
                && size == other.size;
    }

    /**
     Determines whether the specified <see cref="System.object"/> is equal to this instance.
    /// </summary>
    /// <param name="obj">The <see cref="System.object"/> to compare with this instance.</param>
    /// <returns>
    ///   <c>true</c> if the specified <see cref="System.object"/> is equal to this instance; otherwise, <c>false</c>.
    /// </returns>
     */
    @Override
    public boolean equals(Object obj)
    {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // CustomEndCap and equality stays symmetric.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((CustomEndCap)obj);
    }

    /**
     Returns a hash code for this instance.
    /// </summary>
    /// <returns>
    ///   A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
    /// </returns>
     */
    @Override
    public int hashCode()
    {
        {
            // Parses as (baseHash * 397) ^ size because * binds tighter than ^. A null base cap
            // contributes 0, so the hash is then just the size. Keep this in step with isEqualTo.
            return (baseCap != null ? baseCap.hashCode() : 0) * 397 ^ size;
        }
    }

    /**
     ///Optional variable size: An optional EmfPlusCustomLineCapData object that specifies the line cap shape.
    /// </summary>
     */
    public final CustomLineCapData getBaseCap()
    {
        return baseCap;
    }

    public final void setBaseCap(CustomLineCapData value)
    {
        baseCap = value;
    }

    private CustomLineCapData baseCap;

    /**
     Gets size in bytes
     size of this in bytes when writen as structure in meta
    /// </summary>
     */
    /// <returns>Size in bytes</returns>
    @Override
    public int sizeInBytes()
    {
        // The 4 bytes are the size field, and the cap data is added only when present. Example: a
        // base cap reporting 20 bytes gives 24, and no base cap gives 4.
        return baseCap != null ? 4 + baseCap.sizeInBytes() : 4;
    }
}
