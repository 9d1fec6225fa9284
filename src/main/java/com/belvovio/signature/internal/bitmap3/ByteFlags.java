/*
 * Keeps a packed byte together with two values derived from it: the upper four bits and the lowest
 * two bits. setPacked is the only place that sets all three fields, so high and low always match
 * the packed byte. Equality and hashing use all three fields.
 */
package com.belvovio.signature.internal.bitmap3;

public class ByteFlags {
    private byte high;
    private byte low;
    private byte privatePacked;

    public final byte getPacked() {
        return privatePacked;
    }

    // Stores the packed byte and splits it into its high nibble and its lowest two bits.
    public final void setPacked(byte value) {
        privatePacked = value;
        // The mask to 0..255 before shifting stops sign extension. For packed 0xB7 (-73), masking
        // gives 183, and 183 >> 4 gives 11. Without the mask, -73 >> 4 would give -5.
        high = (byte)((value & 0xFF) >> 4);
        // For packed 0xB7, 183 & 3 gives 3. Bits 2 and 3 of the packed byte are not kept in either
        // derived field.
        low = (byte)(value & 0xFF & 0x3);
    }

    public ByteFlags(byte packed) {
        this.setPacked(packed);
    }

    public final byte getHigh() {
        return high;
    }

    public final byte getLow() {
        return low;
    }

    protected final boolean fieldsEqual(ByteFlags other) {
        // high and low are derived from packed, so comparing packed alone would give the same
        // answer. The extra checks do not change the result.
        return getPacked() == other.getPacked() &&
                getHigh() == other.getHigh() &&
                getLow() == other.getLow();
    }

    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }
        return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((ByteFlags) obj);
    }

    @Override
    public int hashCode() {
        // Masks the derived bytes to 0..255 before folding them in with the multiplier 397.
        int result = com.belvovio.signature.internal.compat.lib.core.ms.System.ByteHelper.hashCodeOf(getPacked());
        result = (result * 397) ^ (getHigh() & 0xFF);
        result = (result * 397) ^ (getLow() & 0xFF);
        return result;
    }
}
