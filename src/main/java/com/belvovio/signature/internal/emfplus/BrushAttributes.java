package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.BooleanHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 * Base class for brush attributes
 */
public class BrushAttributes extends EmfPlusSizedObject {

    /**
     * Defines x component of start point of gradient line
     * (if ShaderType = LinearGradient)
     */
    private float startX;

    public final float getStartX() {
        return startX;
    }

    public final void setStartX(float value) {
        startX = value;
    }

    /**
     * Defines y component of start point of gradient line
     * (if ShaderType = LinearGradient)
     */
    private float startY;

    public final float getStartY() {
        return startY;
    }

    public final void setStartY(float value) {
        startY = value;
    }

    /**
     * Defines length of gradient line (if ShaderType = LinearGradient)
     */
    private float endX;

    public final float getEndX() {
        return endX;
    }

    public final void setEndX(float value) {
        endX = value;
    }

    /**
     * Enabling flag for linear gradient brush
     * (if ShaderType = LinearGradient)
     */
    private boolean enabled;

    public final boolean getEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * DOCX: Reserved for tag to optimize redundancy checking
     * (if ShaderType = LinearGradient)
     */
    private long tag;

    public final long getTag() {
        return tag;
    }

    public final void setTag(long value) {
        tag = value;
    }

    /**
     * DOCX: Reserved for application specific data.
     */
    private long timestamp;

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    /**
     * Defines gradient blend patterns
     */
    private int count;

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    /**
     * Defines scale factor by x axis for linear gradient
     * (if ShaderType = LinearGradient)
     */
    private float scaleX;

    public final float getScaleX() {
        return scaleX;
    }

    public final void setScaleX(float value) {
        scaleX = value;
    }

    /**
     * Defines scale factor by y axis for linear gradient
     * (if ShaderType = LinearGradient)
     */
    private float scaleY;

    public final float getScaleY() {
        return scaleY;
    }

    public final void setScaleY(float value) {
        scaleY = value;
    }

    /**
     * Describes Brush that is used to fill path
     */
    private PointF2 fill;

    public final PointF2 getFill() {
        return fill;
    }

    public final void setFill(PointF2 value) {
        fill = value;
    }

    /**
     * Describes Brush that is used to stroke rect gradient
     */
    private PointF2 stroke;

    public final PointF2 getStroke() {
        return stroke;
    }

    public final void setStroke(PointF2 value) {
        stroke = value;
    }

    /**
     * This compares every field that hashCode mixes, in the same order. Floats go through
     * SingleUtils.areEqual. fill and stroke go through ObjectUtils.safeEquals, so two null points
     * match. It is protected so subclasses can reuse it.
     */
    protected final boolean equalsAttributes(BrushAttributes brushAttributes) {
        return SingleUtils.areEqual(startX, brushAttributes.startX)
                && SingleUtils.areEqual(startY, brushAttributes.startY)
                && SingleUtils.areEqual(endX, brushAttributes.endX)
                && BooleanHelper.areEqual(enabled, brushAttributes.enabled)
                && tag == brushAttributes.tag
                && timestamp == brushAttributes.timestamp
                && count == brushAttributes.count
                && SingleUtils.areEqual(scaleX, brushAttributes.scaleX)
                && SingleUtils.areEqual(scaleY, brushAttributes.scaleY)
                && ObjectUtils.safeEquals(fill, brushAttributes.fill)
                && ObjectUtils.safeEquals(stroke, brushAttributes.stroke);
    }

    /**
     * Determines whether the specified System.Object is equal to the current System.Object.
     *
     * @param value The System.Object to compare with the current System.Object.
     * @return <c>true</c> if the specified System.Object is equal to the current System.Object; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // This is an exact runtime type match, not instanceof. A subclass instance never equals a
        // plain BrushAttributes, which keeps equals symmetric across the hierarchy.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        // Both runtime types are identical here, so this cast cannot fail.
        return this.equalsAttributes((BrushAttributes) value);
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current System.Object.
     */
    @Override
    public int hashCode() {
        // Any field added to equalsAttributes must also be mixed in here. Otherwise equal objects
        // could hash differently.
        int hashCode = SingleUtils.getHashCode(startX);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(startY);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(endX);
        hashCode = (hashCode * 397) ^ BooleanHelper.getHashCode(enabled);
        // tag and timestamp contribute only their low 32 bits.
        hashCode = (hashCode * 397) ^ (int) tag;
        hashCode = (hashCode * 397) ^ (int) timestamp;
        hashCode = (hashCode * 397) ^ count;
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(scaleX);
        hashCode = (hashCode * 397) ^ SingleUtils.getHashCode(scaleY);
        // A null fill or stroke contributes 0.
        hashCode = (hashCode * 397) ^ (this.fill != null ? fill.hashCode() : 0);
        hashCode = (hashCode * 397) ^ (this.stroke != null ? stroke.hashCode() : 0);

        return hashCode;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // The size is fixed at 52 bytes. It does not depend on field values or on whether fill and
        // stroke are null.
        return 52;
    }

}
