package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * Composite key of three components, compared by value.
 */
final class KeyTriple {
    /**
     * There are no setters, so the references are fixed; the hash still depends on each
     * component's own hashCode staying stable.
     */
    private ChartLabelLayout first;
    private ParagraphSpacing second;
    private PackedMetrics third;

    /**
     * Creates a new key triple from three key components.
     *
     * @param first  first key component
     * @param second second key component
     * @param third  third key component
     */
    public KeyTriple(ChartLabelLayout first, ParagraphSpacing second, PackedMetrics third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    private boolean valuesEqual(KeyTriple key) {
        // All three components must be equal for a match, and their order matters.
        if (ObjectUtil.areEqual(this.first, key.first) && ObjectUtil.areEqual(this.second, key.second) && ObjectUtil.areEqual(this.third, key.third)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean equals(Object obj) {
        if (ObjectUtil.isSame(null, obj))
            return false;
        if (ObjectUtil.isSame(this, obj))
            return true;
        if (obj.getClass() != this.getClass())
            return false;
        return this.valuesEqual((KeyTriple)obj);
    }

    @Override
    public final int hashCode() {
        // A null component hashes as 0. For component hashes 1, 2 and 3, the result is
        // ((1*397)^2)*397 ^ 3 = 399*397 ^ 3 = 158400.
        int hashCode = this.first != null ? this.first.hashCode() : 0;
        hashCode = hashCode * 0x18D ^ (this.second != null ? this.second.hashCode() : 0);
        hashCode = hashCode * 0x18D ^ (this.third != null ? this.third.hashCode() : 0);
        return hashCode;
    }
}
