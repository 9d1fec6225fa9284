/*
 * Holds a CMYK color as four 8-bit components packed into one long, plus a flag that tells a
 * default-constructed color from one built by fromCmyk. fromCmyk validates each component and
 * packs them, and the getters unpack by shifting. copy, clone, Clone and CloneTo all route through
 * copyTo, so both fields travel together. Equality and hashing use both the flag and the packed
 * value.
 */
package com.belvovio.signature.internal.imaging;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.compat.api.shared.ms.System.BooleanUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Int64Utils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.ObjectUtils;
import com.belvovio.signature.internal.compat.api.shared.ms.System.Serializable2;

@Serializable2
public class CmykColor extends CloneableBase {
    private static final CmykColor empty = new CmykColor();

    /**
     * False only after the public no-argument constructor, so new CmykColor() and fromCmyk(0, 0,
     * 0, 0) share value 0 yet are not equal.
     */
    private boolean initialized;

    private long value;

    public CmykColor() {
    }

    private CmykColor(long cmyk) {
        this.value = cmyk;
        this.initialized = true;
    }

    /**
     * The byte cast makes components of 128 or more negative: cyan 200 comes back as -56, and &
     * 0xFF recovers 200.
     */
    public byte getCyan() {
        return (byte) ((this.value >> 24) & 0xFF);
    }

    public byte getMagenta() {
        return (byte) ((this.value >> 16) & 0xFF);
    }

    public byte getYellow() {
        return (byte) ((this.value >> 8) & 0xFF);
    }

    public byte getBlack() {
        return (byte) ((this.value) & 0xFF);
    }

    public static CmykColor fromCmyk(int cyan, int magenta, int yellow, int black) {
        // Each component must lie in 0 to 255; the exception names the first one out of range,
        // checked in cyan, magenta, yellow, black order.
        checkComponent(cyan, "cyan");
        checkComponent(magenta, "magenta");
        checkComponent(yellow, "yellow");
        checkComponent(black, "black");
        // Example: fromCmyk(1, 2, 3, 4) stores 0x01020304, so getYellow returns 3.
        return new CmykColor(packComponents(cyan, magenta, yellow, black));
    }

    private static void checkComponent(int value, String componentName) {
        if ((value < 0) || (value > 255)) {
            throw new ArgumentOutOfRangeException(componentName);
        }
    }

    // Packs the four 8-bit components into an unsigned 32-bit value, cyan in the highest byte.
    private static long packComponents(int cyan, int magenta, int yellow, int black) {
        return (((long) (cyan << 24) | (magenta << 16) | (yellow << 8) | black) & 0xFFFFFFFFL);
    }

    /**
     * Overwrites both fields of the target, which must be non-null or the assignment throws
     * NullPointerException.
     */
    public void copyTo(CmykColor target) {
        target.initialized = this.initialized;
        target.value = this.value;
    }

    public CmykColor copy() {
        CmykColor dst = new CmykColor();
        this.copyTo(dst);
        return dst;
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    private boolean valueEquals(CmykColor obj) {
        return ((obj.initialized == this.initialized) &&
                (obj.value == this.value));
    }

    @Override
    public int hashCode() {
        // XORs the value's hash with the flag's hash, matching the two fields that equals
        // compares.
        return (Int64Utils.hash(this.value) ^
                (BooleanUtils.getHashCode(this.initialized)));
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;

        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof CmykColor)) {
            return false;
        }

        return this.valueEquals(((CmykColor) (obj)));
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object target) {
        this.copyTo(((CmykColor) (target)));
    }
}
