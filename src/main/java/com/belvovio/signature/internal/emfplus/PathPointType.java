package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.PathPointFlags;
import com.belvovio.signature.internal.compat.api.slides.internal.enums.PathPointType2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.compat.api.slides.ms.System.EnumFormatter;
import com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils;

/**
 * Data Extension for EMF+ (EmfPlusPathPointTypeData): Specifies the type and the flags
 * of a point in a path.
 *
 */
public final class PathPointType extends ObjectData {
	
    // Fields
    private int data;
    /**
     * Flags and type are stored beside the raw value, and all three take part in equality and
     * hashing.
     */
    private int flags;
    private int type;

    // Methods
    /**
     * Gets the raw value that specifies the type of this EmfPlusPathPointTypeData object.
     * @return the raw value.
     */
    public final int getData() {
        return this.data;
    }

    public final void setData(int value) {
    	this.data = value;
    	// The high nibble of the raw value becomes the flags, the low nibble the type.
    	this.flags = (value >> 4) & 0x0f;
    	this.type = value & 0x0f;
    }

    /**
     * Sets the PathPointType value.
     */
    public final void setType(int value) {
	    this.type = value;
	    this.data &= 0xf0;
	    this.data |= (((byte)value) & 0xff);
    }

    /**
     * Sets the
     * {@link com.belvovio.signature.internal.gdiplus.enums.PathPointFlags}
     * value, specifies a set of bit flags that indicate characteristics of points in a path.
     */
    public final void setFlags(int value) {
	    this.flags = value;
	    this.data &= 0x0f;
	    this.data |= (((byte)(value << 4)) & 0xff);
    }

    /**
     * Returns a <see cref="T:System.String"/> that represents this instance.
     */
    @Override
    public String toString() {
        // Flags and type are rendered through their enum names; the raw value is printed as a
        // number.
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("Data: {0}, Flags: {1}, Type: {2}", new Object[]{this.data,
            EnumFormatter.format(PathPointFlags.class, this.flags), EnumFormatter.format(PathPointType2.class, this.type)});
    }

    private boolean isEqualTo(PathPointType other) {
        // All three stored fields must match, not only the raw value.
        return this.data == other.data && this.flags == other.flags && this.type == other.type;
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        return TypeHelper.isInstance(obj, PathPointType.class) && this.isEqualTo((PathPointType)obj);
    }

    /**
     * Returns a hash code for this instance.
     *
     * @return A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.
     */
    @Override
    public int hashCode() {
        // Each field is folded in with the 397 multiplier, so fields that hold the same value in a
        // different order usually hash differently.
        int hashCode = data;
        hashCode = (hashCode * 397) ^ this.flags;
        hashCode = (hashCode * 397) ^ this.type;

        return hashCode;
    }

    /**
     * Returns byte size of structure.
     * @return 1 byte
     */
    @Override
    public int sizeInBytes() {
        // A point type takes one byte.
        return 1;
    }
}
