package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * This holds one blending parameter value and its enabled flag. Both fields have setters only and
 * are read back only through equals, hashCode and the size.
 */
public class ParameterData extends AbstractEmfPlusData {

    /**
     * Defines ParameterValue[i]-index number of the blending parameter used for adjusting the corresponding BlendEntry to animate a blending sequence.
     */
    private float value;

    public final void setValue(float value) {
        this.value = value;
    }

    /**
     * DataSize-indicates whether the corresponding BlendEntry is to be adjusted (0x00000001) or ignored (0x00000000) as part of the animation.
     */
    private boolean enabled;

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    protected final boolean equalsFields(ParameterData blendParameter) {
        return (SingleUtils.areEqual(value, blendParameter.value)
                && BooleanHelper.areEqual(enabled, blendParameter.enabled));
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // This is an exact runtime type match, so a subclass never equals a plain ParameterData.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((ParameterData) value);
    }

    @Override
    public int hashCode() {
        // Multiplication binds tighter than XOR, so this is (hash(value) * 397) ^ hash(enabled).
        return SingleUtils.getHashCode(value) * 397 ^ BooleanHelper.getHashCode(enabled);
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // The size is fixed at 8 bytes: 4 for the float value plus 4 for the enabled flag, stored
        // as a 32-bit 1 or 0.
        return 8;
    }

}
