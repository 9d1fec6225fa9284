package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class EmfPlusTypedObject extends EmfPlusData {

    ///<remarks>(4 bytes): A signed integer that specifies the kind of the child data.
    ///</remarks>
    public final int getKind() {
        return kind;
    }

    public final void setKind(int value) {
        kind = value;
    }

    /**
     * The kind is kept as given. Nothing here checks it against the child.
     */
    private int kind;

    public final PathData getChild() {
        return child;
    }

    public final void setChild(PathData value) {
        child = value;
    }

    private PathData child;

    /**
     * Determines whether the specified <see cref="EmfPlusTypedObject"/> has the same values as the current.
     * </summary>
     * <param name="other">The other object.</param>
     * <returns><c>true</c> if the specified <see cref="EmfPlusTypedObject"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(EmfPlusTypedObject other) {
        return kind == other.kind && ObjectUtils.safeEquals(child, other.child);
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
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        // Requires the exact runtime class, so subclass instances never equal an
        // EmfPlusTypedObject.
        return isEqualTo((EmfPlusTypedObject) obj);
    }

    /**
     * Returns a hash code for this instance.
     * </summary>
     * <returns>
     * A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     * </returns>
     */
    @Override
    public int hashCode() {
        // Parses as (kind * 397) ^ childHash because * binds tighter than ^. A null child
        // contributes 0.
        return kind * 397 ^ (child != null ? child.hashCode() : 0);
    }

    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return Size in bytes
     */
    @Override
    public int sizeInBytes() {
        // The 4 bytes cover the kind field, and the child's size is added when present. With no
        // child the result is exactly 4.
        return getChild() != null ? 4 + getChild().sizeInBytes() : 4;
    }
}
