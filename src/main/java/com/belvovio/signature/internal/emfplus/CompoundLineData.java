package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.buffer3.TextBuilder2;

/**
 * Data Extension for EMF+ (EmfPlusCompoundLineData): Specifies multiple parallel lines
 * within the outline of a line.
 */
public class CompoundLineData extends EmfPlusData {
    /**
     * Values and size are set independently, and nothing here keeps size equal to the array
     * length.
     */
    private float[] values;
    private int size;

    /**
     * Gets the compound data array.
     */
    public final float[] getValues() {
        return values;
    }

    /**
     * Sets the compound data array.
     */
    public final void setValues(float[] value) {
        values = value;
    }

    /**
     * Gets the size value.
     */
    public final int getSize() {
        return size;
    }

    /**
     * Sets the size value.
     */
    public final void setSize(int value) {
        size = value;
    }

    /**
     * Returns a <see cref="T:System.String"/> that represents this instance.
     */
    @Override
    public String toString() {
        TextBuilder2 builder = new TextBuilder2();
        // The loop needs a non-null array; every entry is followed by ", ", so the output keeps a
        // trailing separator.
        for (float num : this.getValues()) {
            builder.append(num);
            builder.append(", ");
        }

        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format(
                "CompoundLineData: [{0}], CompoundLineDataSize: {1}",
                new Object[]{builder,
                this.getSize()});
    }

    protected final boolean isEqualTo(CompoundLineData other) {
        // Both the element-wise array contents and the separately stored size must match.
        return com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils.floatArraysEqual(this.getValues(), other.getValues())
                && this.getSize() == other.getSize();
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(obj) != com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.getType(this)) {
            return false;
        }

        return this.isEqualTo((CompoundLineData) obj);
    }

    @Override
    public int hashCode() {
        // A null array contributes 0; the 397 multiplier keeps the array part and the size part
        // from cancelling each other.
        return ((values != null ? com.belvovio.signature.internal.compat.api.slides.ms.System.SystemArray.wrap(this.getValues()).hashCode() : 0) * 397) ^ this.getSize();
    }

    @Override
    public int sizeInBytes() {
        // 4 bytes for the count plus 4 per float, driven by size rather than by the array length;
        // e.g. size 3 gives 16.
        return (4 + (4 * getSize()));
    }
}
