package com.belvovio.signature.internal.c.a.i.internal.bitmap;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

/**
 * <p>Bitmap header base abstraction.</p>
 */
public class BitmapHeader extends CloneableBase {
    /**
     * The header size in bytes.
     */
    public static final int SIZE = 14;
    /**
     * Every field must be kept in step across copyTo, isEqualTo and hashCode.
     */
    int width;
    long height;
    int bitCount;
    int compression;
    long offset;
    private int flags;

    /**
     * <p>Gets the offset.</p>
     * @return The offset.
     */
    public long getOffset() {
        // The offset is treated as an unsigned 32-bit value. For example, setOffset(-1) stores and
        // returns 4294967295.
        return offset & 0xFFFFFFFFL;
    }

    /**
     * <p>Sets the offset.</p>
     * @param value The offset.
     */
    public void setOffset(long value) {
        offset = value & 0xFFFFFFFFL;
    }

    /**
     * <p>Gets the flags.</p>
     * @return The flags.
     */
    public int getFlags() {
        return flags;
    }

    /**
     * <p>Sets the flags.</p>
     * @param value The flags.
     */
    public void setFlags(int value) {
        flags = value;
    }


    /**
     * <p>Copies the specified target.</p>
     * @param target The target.
     */
    public void copyTo(BitmapHeader target) {
	        // This copies all six fields, including the private flags.
	        target.width = width;
	        target.height = height;
	        target.bitCount = bitCount;
	        target.compression = compression;
	        target.offset = offset;
	        target.flags = flags;
	    }

    /**
     * <p>Returns a copy of current instance.</p>
     * @return A copy of current instance.
     */
    public BitmapHeader copy() {
        BitmapHeader copy = new BitmapHeader();
	        copyTo(copy);
	        return copy;
	    }

    private boolean isEqualTo(BitmapHeader a) {
        return a.width == width &&
	            a.height == height &&
	            a.bitCount == bitCount &&
	            a.compression == compression &&
	            a.offset == offset &&
	            a.flags == flags;
	    }

    /**
     * Determines whether the specified object is equal to this instance.
     *
     * @param obj The object to compare with this instance.
     * @return Returns <code>true</code> if objects are equal, <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Subclass instances compare equal when these six fields match.
        if (!(obj instanceof BitmapHeader))
            return false;

        return isEqualTo((BitmapHeader) obj);
    }

    /**
     * Returns hash code for current instance.
     *
     * @return Hash code for the instance.
     */
    @Override
    public int hashCode() {
	        // Only fields that equals compares are used, so equal headers hash alike.
	        return (int) (offset ^ width ^ height | bitCount | compression & offset ^ flags);
	    }

    @Override
    public Object Clone() {
	        // This always produces a plain BitmapHeader, even when called on a subclass.
	        return copy();
	    }

    @Override
    public void CloneTo(Object target) {
	        // A target that is not a BitmapHeader throws ClassCastException.
	        copyTo((BitmapHeader) target);
	    }
}
