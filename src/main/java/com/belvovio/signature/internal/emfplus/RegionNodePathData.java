package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Region node path data class
 */
public class RegionNodePathData extends EmfPlusData {
    /**
     * Gets or sets a single region node path that corresponds to a set operation on a region node or a region node branch.
     */
    private PathData node;

    public final PathData getNode() {
        return node;
    }

    public final void setNode(PathData value) {
        node = value;
    }

    /**
     * Gets or sets the length of NodePath, in bytes
     */
    private int length;

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    /**
     * A null node on both sides counts as equal. length is compared as stored, not derived from
     * node.
     */
    protected final boolean equalsFields(RegionNodePathData regionNodePath) {
        return (ObjectUtils.safeEquals(node, regionNodePath.node) && length == regionNodePath.length);
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // This is an exact runtime type match, so subclasses never equal a base instance.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((RegionNodePathData) value);
    }

    @Override
    public int hashCode() {
        // A null node contributes 0. length is XORed in after the node hash is scaled by 397.
        return ((node != null ? node.hashCode() : 0) * 397) ^ length;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // The size is 4 bytes for the length field plus the node's own size. node must be set, and
        // the stored length is not used here.
        return 4 + node.sizeInBytes();
    }

    /**
     * Returns a string representation of this instance
     *
     * @return String representation of this instance
     */
    @Override
    public String toString() {
        return StringHelper.format("RegionNodePathLength: {0}, RegionNodePath: [{1}]", new Object[]{length, node});
    }

}
