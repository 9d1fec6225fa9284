package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Blend transform data class
 */
public final class BlendTransformData extends EmfPlusData {

    /**
     * Gets or sets a transformation matrix that defines rotation, translation and reflection
     */
    private Matrix2x3 transform;

    public final Matrix2x3 getTransform() {
        return transform;
    }

    public final void setTransform(Matrix2x3 value) {
        transform = value;
    }

    /**
     * Gets the BlendPositions array
     * Each BlendPositions object can define n-gon shape, or gradient line for LinearGradBrush
     */
    private BlendPositions[] blendElements;

    public final BlendPositions[] getBlendElements() {
        return blendElements;
    }

    public final void setBlendElements(BlendPositions[] value) {
        blendElements = value;
    }

    /**
     * transform is compared with null-tolerant safeEquals. The element arrays go through
     * DocumentUtils.objectArraysEqual.
     */
    private boolean equalsFields(BlendTransformData abstractFill) {
        return (ObjectUtils.safeEquals(transform, abstractFill.transform)
                && DocumentUtils.objectArraysEqual(blendElements, abstractFill.blendElements));
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }

        // The class is final, so isInstance guarantees the cast succeeds.
        return TypeHelper.isInstance(value, BlendTransformData.class) && equalsFields((BlendTransformData) value);

    }

    @Override
    public int hashCode() {
        // A null transform or null element array each contributes 0.
        return (((transform != null ? transform.hashCode() : 0) * 397)
                ^ (this.blendElements != null ? SystemArray.wrap((Object) this.blendElements).hashCode() : 0));
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // Missing parts add nothing: a null transform, a null array, or null slots inside it. An
        // object with none of them reports 0 bytes. For example, a transform of T bytes plus
        // elements of 8 and 12 bytes gives T + 20.
        int size = 0;
        if (transform != null) {
            size += transform.sizeInBytes();
        }

        if (blendElements != null) {
            for (BlendPositions gradient : this.getBlendElements()) {
                if (gradient != null) {
                    size += gradient.sizeInBytes();
                }
            }
        }

        return size;
    }
    /**
     * Returns a string representation of this instance
     *
     * @return String representation of this instance
     */
    @Override
    public String toString() {
        // Each element is written followed by ", ", leaving a trailing separator.
        final TextBuilder2 blendPattern = new TextBuilder2();

        // This local shadows the field of the same name. Both refer to the same array.
        final BlendPositions[] blendElements = this
                .getBlendElements();

        for (BlendPositions element : blendElements) {
            blendPattern.append(StringHelper.concat(new String[]{element.toString(), ", "}));
        }

        return StringHelper.format("TransformMatrix: {0}, BlendPattern: {1}", new Object[]{transform, blendPattern});
    }
}
