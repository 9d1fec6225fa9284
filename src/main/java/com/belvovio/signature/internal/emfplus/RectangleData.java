/*
 * Stores an EMF+ rectangle as four 16-bit values: x, y, width and height. It compares and hashes
 * by those values and reports a fixed size of 8 bytes, four shorts of 2 bytes each. getDefinition
 * turns the same four values into a RectangleF2 for drawing code.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.RectangleF2;

/**
 * Data Extension for EMF+ (EmfPlusRectangleData): Used to describe a rectangle.
 *
 */
public final class RectangleData extends FormatBase {
    public final short getX() {
		return x;
    }

    public final void setX(short value) {
		x = value;
    }

    public final short getY() {
		 return y;
    }

    public final void setY(short value) {
		y = value;
    }

    public final short getWidth() {
		return width;
    }

    public final void setWidth(short value) {
		width = value;
    }

    public final short getHeight() {
		return height;
    }

    public final void setHeight(short value) {
		height = value;
    }

    /**
     *
     * Returns a <see cref="T:System.String"/> that represents this instance.
     */
    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("[X: {0}, Y: {1}, Width: {2}, Height: {3}]", new Object[]{this.getX(), this.getY(), this.getWidth(), this.getHeight()});
    }

    private boolean isEqualTo(RectangleData other) {
        // Two rectangles are equal only when all four shorts match. There is no tolerance and no
        // normalizing of negative sizes.
        return this.getX() == other.getX() && this.getY() == other.getY() && this.getWidth() == other.getWidth()
               && this.getHeight() == other.getHeight();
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

        // The class is final, so the instance check accepts only RectangleData objects.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, RectangleData.class) && isEqualTo((RectangleData) obj);
    }

    @Override
    public int hashCode() {
        // Each short is hashed in turn and folded in by multiplying the running result by 397
        // before the XOR, so swapping x and y changes the hash.
        int result = (com.belvovio.signature.internal.compat.api.slides.ms.System.Int16.hashCodeOf(getX()));
        result = (result * 397) ^ com.belvovio.signature.internal.compat.api.slides.ms.System.Int16.hashCodeOf(getY());
        result = (result * 397) ^ com.belvovio.signature.internal.compat.api.slides.ms.System.Int16.hashCodeOf(getWidth());
        result = (result * 397) ^ com.belvovio.signature.internal.compat.api.slides.ms.System.Int16.hashCodeOf(getHeight());

        return result;
    }

    @Override
    public int sizeInBytes() {
        return 8;
    }

    @Override
    public RectangleF2 getDefinition() {
        // Passes the stored x, y, width and height straight to the RectangleF2 constructor, with
        // no scaling or offset.
        return new RectangleF2(getX(), getY(), getWidth(), getHeight());
    }

    // Fields
    private short x;
    private short y;
    private short width;
    private short height;
}
