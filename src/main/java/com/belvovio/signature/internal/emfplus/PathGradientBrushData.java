package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Optional parts of a path gradient brush. Any of the transform, blend pattern and focus scale may
 * be null, meaning absent.
 */
public class PathGradientBrushData extends EmfPlusData
{
    ///<remarks>(optional): Specifies a Matrix object that represents a transformation.</remarks>
    public final Matrix2x3 getTransform() {
        return transform;
    }

    public final void setTransform(Matrix2x3 value) {
        transform = value;
    }

    private Matrix2x3 transform;

    ///<remarks>(variable): An optional BlendFactorsHorizontal object that specifies an array of blend factors that interpolate between the center color and surround colors along the horizontal axis. These factors SHOULD be ignored if the EmfPlusBrushDataBlendFactorsH, specified by the BrushDataFlags field of BrushData object, is not defined.</remarks>
    public final BlendPositions getBlendPattern() {
        return blendPattern;
    }

    public final void setBlendPattern(BlendPositions value) {
        blendPattern = value;
    }

    /**
     * This class does not check the brush data flags against which parts are set.
     */
    private BlendPositions blendPattern;

    ///<remarks>(variable): An optional FocusScalesData object that specifies the center of this brush's highlights. If the EmfPlusBrushDataBlendFactorsH, specified by the BrushDataFlags field of the BrushData object, and EmfPlusBrushDataBlendFactorsV, specified by the PathGradientOptionalFlags field of the PathGradientBrushOptionalData object, are defined, then the FocusScale field MUST be absent.</remarks>
    public final FocusScales getFocusScale() {
        return focusScale;
    }

    public final void setFocusScale(FocusScales value) {
        focusScale = value;
    }

    private FocusScales focusScale;

    /**
     * Determines whether the specified <see cref="PathGradientBrushData"/> has the same values as the current.
     * </summary>
     * <param name="other">The other object.</param>
     * <returns><c>true</c> if the specified <see cref="PathGradientBrushData"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(PathGradientBrushData other) {
        // All three parts are compared null-safely, so two brushes with every part absent are
        // equal.
        return ObjectUtils.safeEquals(transform, other.transform)
                && ObjectUtils.safeEquals(blendPattern, other.blendPattern)
                && ObjectUtils.safeEquals(focusScale, other.focusScale);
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
        // Requires the exact runtime class, so subclass instances never compare equal.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
            return false;
        return isEqualTo((PathGradientBrushData) obj);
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
        // Folded in the same order as isEqualTo, with absent parts counting as 0.
        int result = (transform != null ? transform.hashCode() : 0);
        result = (result * 397) ^ (blendPattern != null ? blendPattern.hashCode() : 0);
        result = (result * 397) ^ (focusScale != null ? focusScale.hashCode() : 0);
        return result;
    }

    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return Size in bytes
     */
    @Override
    public int sizeInBytes() {
        // Only parts that are present add to the size, so a brush with nothing set has size 0.
        // Example: if only a transform is set and it reports 24 bytes, the result is 24.
        return (transform != null ? transform.sizeInBytes() : 0)
                + (focusScale != null ? focusScale.sizeInBytes() : 0)
                + (getBlendPattern() != null ? blendPattern.sizeInBytes() : 0);
    }

    /**
     * Returns a string that represents the current object.
     * </summary>
     * <returns>
     * A string that represents the current object.
     * </returns>
     */
    @Override
    public String toString() {
        return StringHelper.format(
                "TransformMatrix: {0}, BlendPattern: {1}, FocusScaleData: {2}",
                new Object[]{transform, blendPattern, focusScale});
    }
}
