package com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs;

import com.belvovio.signature.internal.array.SingleHelper;

/**
 * A path spec that also carries an arrow offset. Equality and hash both build on the fields
 * inherited from CmxPathSpec, with the offset added last.
 */
public class CmxArrowSpec extends CmxPathSpec {
    /**
     * The arrow offset
     */
    private float arrowOffset;

    /**
     * Gets the arrow offset
     */
    public final float getArrowOffset() {
        return this.arrowOffset;
    }

    /**
     * Sets the arrow offset
     */
    public final void setArrowOffset(float value) {
        this.arrowOffset = value;
    }

    // Diagnostics methods

    /**
     * Compute specs equality
     *
     * @param obj the object to compare with
     * @return true if specs are equal false otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof CmxArrowSpec))
            return false;

        CmxArrowSpec spec = (CmxArrowSpec) obj;

        // The path fields are checked first by CmxPathSpec. The offset uses Float.compare, so NaN
        // matches NaN and 0.0 differs from -0.0.
        return super.equals(spec) && Float.compare(spec.arrowOffset, this.arrowOffset) == 0;
    }

    /**
     * Computes spec hash code
     *
     * @return the integer hash code of this spec
     */
    @Override
    public int hashCode() {
        int hash = super.hashCode();
        hash = (hash * 397) ^ SingleHelper.toBits(this.arrowOffset);
        return hash;
    }
}
