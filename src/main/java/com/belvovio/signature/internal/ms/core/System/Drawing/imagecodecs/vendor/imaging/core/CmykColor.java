package com.belvovio.signature.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core;

import com.belvovio.signature.internal.arrayutil.BooleanHelper;
import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.Int64Helper;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.arrayutil.ObjectHelper;
import com.belvovio.signature.internal.shared.thirdparty.bundle.internal.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.CloneBase;

/**
 * Defines a CMYK Color.
 */
@FormatInfoMarker
public class CmykColor extends CloneBase {
    /**
     * Shared instance returned by getEmpty. Its hasValue stays false and packed stays 0.
     */
    private static final CmykColor EMPTY = new CmykColor();

    /**
     * Cyan takes the top byte of the packed value and black the bottom byte. fromCmyk(1, 2, 3, 4)
     * packs to 0x01020304.
     */
    private static final int CYAN_SHIFT = 24;
    private static final int MAGENTA_SHIFT = 16;
    private static final int YELLOW_SHIFT = 8;
    private static final int BLACK_SHIFT = 0;

    /**
     * This flag tells the empty color apart from fromCmyk(0, 0, 0, 0). Both have packed 0, but
     * isEmpty, equals and hashCode differ.
     */
    private boolean hasValue = false;
    private long packed;

    public CmykColor() {
    }

    private CmykColor(final long packed) {
        this.packed = packed;
        hasValue = true;
    }

    /**
     * Gets an empty color that has all values zeroed.
     */
    public static CmykColor getEmpty() {
        return EMPTY;
    }

    /**
     * Get the cyan component value of the color.
     */
    public byte getCyan() {
        // The shift binds tighter than the mask. The byte cast makes values above 127 come back
        // negative, so callers must mask with 0xFF.
        return (byte) (packed >> CYAN_SHIFT & 0xFF);
    }

    /**
     * Get the magenta component value of the color.
     */
    public byte getMagenta() {
        return (byte) (packed >> MAGENTA_SHIFT & 0xFF);
    }

    /**
     * Get the yellow component value of the color.
     */
    public byte getYellow() {
        return (byte) (packed >> YELLOW_SHIFT & 0xFF);
    }

    /**
     * Get the black component value of the color.
     */
    public byte getBlack() {
        return (byte) (packed >> BLACK_SHIFT & 0xFF);
    }

    /**
     * Gets a value indicating whether this color is empty.
     */
    public boolean isEmpty() {
        return !hasValue;
    }

    /**
     * Creates new CMYK color.
     *
     * @param cyan    The cyan component.
     * @param magenta The magenta component.
     * @param yellow  The yellow component.
     * @param black   The black component.
     */
    public static CmykColor fromCmyk(final int cyan, final int magenta, final int yellow, final int black) {
        checkComponent(cyan, "cyan");
        checkComponent(magenta, "magenta");
        checkComponent(yellow, "yellow");
        checkComponent(black, "black");
        return new CmykColor(pack(cyan, magenta, yellow, black));
    }

    /**
     * Serves as a hash function for this type.
     */
    @Override
    public int hashCode() {
        // The flag is XORed in, so the empty color and a zero-valued color always differ in the
        // lowest bit.
        return Int64Helper.hash(packed) ^ BooleanHelper.toInt(hasValue);
    }

    /**
     * Checks that a component value lies within 0..255.
     */
    private static void checkComponent(final int value, final String name) {
        if (value < 0 || value > 255) {
            throw new ArgumentOutOfRangeException(name);
        }
    }

    private static long pack(final int cyan, final int magenta, final int yellow, final int black) {
        // When cyan is 128 or more, the int OR is negative. The mask stops sign extension, so
        // fromCmyk(255, 0, 128, 1) gives 0xFF008001 rather than a negative long.
        return (cyan << CYAN_SHIFT | magenta << MAGENTA_SHIFT | yellow << YELLOW_SHIFT | black << BLACK_SHIFT) & 0xFFFFFFFFL;
    }

    public long getPacked() {
        return packed;
    }

    public void copyTo(final CmykColor clone) {
        clone.hasValue = hasValue;
        clone.packed = packed;
    }

    public CmykColor copy() {
        CmykColor clone = new CmykColor();
        copyTo(clone);
        return clone;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean valueEquals(CmykColor obj) {
        return obj.hasValue == hasValue && obj.packed == packed;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) return false;
        if (ObjectHelper.referenceEquals(this, obj)) return true;
        if (!(obj instanceof CmykColor)) return false;
        return valueEquals((CmykColor) obj);
    }

    public static boolean equal(CmykColor left, CmykColor right) {
        // Throws NullPointerException when left is null.
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object clone) {
        copyTo((CmykColor) clone);
    }
}
