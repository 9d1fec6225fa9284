package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Variable-sized blocks of bytes.
 */
public class ByteBlobData extends AbstractEmfPlusData {

    /**
     * The four arrays are stored and returned by reference, with no copy. Changing an array after
     * setting it therefore changes equality and the hash.
     */
    private byte[] firstBytes;
    private byte[] secondBytes;
    private byte[] thirdBytes;
    private byte[] fourthBytes;

    public final byte[] getFirstBytes() {
        return firstBytes;
    }

    public final void setFirstBytes(byte[] value) {
        firstBytes = value;
    }

    public final byte[] getSecondBytes() {
        return secondBytes;
    }

    public final void setSecondBytes(byte[] value) {
        secondBytes = value;
    }

    public final byte[] getThirdBytes() {
        return thirdBytes;
    }

    public final void setThirdBytes(byte[] value) {
        thirdBytes = value;
    }

    public final byte[] getFourthBytes() {
        return fourthBytes;
    }

    public final void setFourthBytes(byte[] value) {
        fourthBytes = value;
    }

    /**
     * Determines whether the specified <see cref="ByteBlobData"/> has the same values as the current.
     * </summary>
     * <param name="other">The other object.</param>
     * <returns><c>true</c> if the specified <see cref="ByteBlobData"/> is equal to the current; otherwise, <c>false</c>.</returns>
     */
    protected final boolean isEqualTo(ByteBlobData other) {
        // Compares all four arrays by content through DocumentUtils, in order. The result is true
        // only if every pair matches.
        return DocumentUtils.byteArraysEqual(getFirstBytes(), other.getFirstBytes())
                && DocumentUtils.byteArraysEqual(getSecondBytes(), other.getSecondBytes())
                && DocumentUtils.byteArraysEqual(getThirdBytes(), other.getThirdBytes())
                && DocumentUtils.byteArraysEqual(getFourthBytes(), other.getFourthBytes());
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
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) return false;
        return isEqualTo((ByteBlobData) obj);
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
        // Each array is folded in as (result * 397) ^ hash, with null counting as 0. Because of
        // this the order of the arrays affects the result, and the order must stay consistent with
        // isEqualTo.
        int result = getFirstBytes() != null ? SystemArray.wrap(getFirstBytes()).hashCode() : 0;
        result = (result * 397) ^ (getSecondBytes() != null ? SystemArray.wrap(getSecondBytes()).hashCode() : 0);
        result = (result * 397) ^ (getThirdBytes() != null ? SystemArray.wrap(getThirdBytes()).hashCode() : 0);
        result = (result * 397) ^ (getFourthBytes() != null ? SystemArray.wrap(getFourthBytes()).hashCode() : 0);
        return result;
    }

    /**
     * Gets size in bytes
     * size of this in bytes when writen as structure in meta
     *
     * @return 1024
     */
    @Override
    public int sizeInBytes() {
        // Always 1024, whatever the lengths or contents of the four arrays.
        return 1024;
    }

}
