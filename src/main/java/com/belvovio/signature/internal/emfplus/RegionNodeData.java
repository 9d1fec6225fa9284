package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.RegionNodeDataType;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class RegionNodeData extends EmfPlusData {
    ///<remarks>Region node data</remarks>
    public final EmfPlusData getNode() {
        return node;
    }

    public final void setNode(EmfPlusData value) {
        node = value;
    }

    /**
     * Any EmfPlusData may be stored here, and null means no node data. Its size and hash are taken
     * from it as they are.
     */
    private EmfPlusData node;

    ///<remarks>A 32-bit unsigned integer enumeration that specifies the RegionNodeDataType enumeration.</remarks>
    public final long getType() {
        return type;
    }

    public final void setType(long value) {
        type = value;
    }

    private long type;

    /**
     * Determines whether the specified <see cref="RegionNodeData" /> has the same values as the current.
     * </summary>
     * <param name="other">The other object.</param>
     * <returns>
     * <c>true</c> if the specified <see cref="RegionNodeData" /> is equal to the current; otherwise, <c>false</c>.
     * </returns>
     */
    protected final boolean isEqualTo(RegionNodeData other) {
        // The node is compared null-safely, so two instances with no node and the same type are
        // equal.
        return ObjectUtils.safeEquals(node, other.node) && type == other.type;
    }

    /**
     * Determines whether the specified <see cref="System.object" /> is equal to this instance.
     * </summary>
     * <param name="obj">The <see cref="System.object" /> to compare with this instance.</param>
     * <returns>
     * <c>true</c> if the specified <see cref="System.object" /> is equal to this instance; otherwise, <c>false</c>.
     * </returns>
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) return false;
        if (ObjectUtils.referenceEquals(this, obj)) return true;
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((RegionNodeData) obj);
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
        // Parses as (nodeHash * 397) ^ (int) type. The cast keeps the low 32 bits of the unsigned
        // type.
        return (node != null ? node.hashCode() : 0) * 397 ^ (int) type;
    }

    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return Size in bytes
     */
    @Override
    public int sizeInBytes() {
        // The 4 bytes cover the type field, and the node's size is added when present. A missing
        // node gives exactly 4.
        return 4 + (node != null ? node.sizeInBytes() : 0);
    }

    @Override
    public String toString() {
        // The placeholders are swapped so that the type prints first, although it is the second
        // argument.
        return StringHelper.format("[Type: {1}, RegionNodeData: {0}]", new Object[]{node, EnumFormatter.formatValue(RegionNodeDataType.class, type)});
    }
}
