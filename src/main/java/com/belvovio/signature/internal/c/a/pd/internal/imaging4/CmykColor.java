/*
 * Holds one CMYK color as four 8-bit channels packed into the low 32 bits of a long, plus a flag
 * that tells a built color from the empty default. fromCmyk checks each channel, packs cyan into
 * the top byte and black into the lowest, and the getters unpack single bytes again. Conversions
 * to ARGB, RGB or profile-based values are handed to CmykConverter. Equality and hashing cover
 * both the packed value and the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging4;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Boolean;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.LongHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.BaseObject;

@SerializableMarker
public class CmykColor extends BaseObject {
    /**
     * The shared empty instance has hasValue false and value 0, so it is not equal to fromCmyk(0,
     * 0, 0, 0), which has the same value but hasValue true.
     */
    private static final CmykColor EMPTY = new CmykColor();

    private static final int CYAN_SHIFT = 24;
    private static final int MAGENTA_SHIFT = 16;
    private static final int YELLOW_SHIFT = 8;
    private static final int BLACK_SHIFT = 0;

    /**
     * hasValue is set only by the private constructor or by copying; the public constructor leaves
     * it false, so such an instance reports isEmpty.
     */
    private boolean hasValue;
    private long value;

    public CmykColor() {
    }

    /**
     * The argument is already a packed CMYK value from packCmyk, not an ARGB color.
     */
    private CmykColor(long argb) {
        this.value = argb;
        this.hasValue = true;
    }

    public static CmykColor getEmpty() {
        return EMPTY;
    }

    public byte getCyan() {
        // The channel is masked to 0..255 before the cast, so values above 127 come back as
        // negative bytes: a cyan of 255 reads as -1.
        return (byte) (int) (this.value >> CYAN_SHIFT & 0xffL);
    }

    public byte getMagenta() {
        return (byte) (int) (this.value >> MAGENTA_SHIFT & 0xffL);
    }

    public byte getYellow() {
        return (byte) (int) (this.value >> YELLOW_SHIFT & 0xffL);
    }

    public byte getBlack() {
        return (byte) (int) (this.value >> BLACK_SHIFT & 0xffL);
    }

    public boolean isEmpty() {
        return !hasValue;
    }

    /**
     * Example: fromCmyk(255, 128, 0, 64) stores 0xFF800040; getCyan then returns -1, getMagenta
     * -128, getYellow 0 and getBlack 64.
     */
    public static CmykColor fromCmyk(int cyan, int magenta, int yellow, int black) {
        checkRange(cyan, "cyan");
        checkRange(magenta, "magenta");
        checkRange(yellow, "yellow");
        checkRange(black, "black");

        return new CmykColor(packCmyk(cyan, magenta, yellow, black));
    }

    @Override
    public int hashCode() {
        // Folding hasValue into the hash keeps it in step with equals, which also compares the
        // flag.
        return LongHelper.getHashCode(this.value) ^ Boolean.toInt32(this.hasValue);
    }

    private static void checkRange(int value, String name) {
        if (value < 0 || value > 255) {
            throw new ArgumentOutOfRangeException2(name);
        }
    }

    private static long packCmyk(int cyan, int magenta, int yellow, int black) {
        // The shifts run in int arithmetic, so a cyan of 128 or more makes the int negative;
        // widening to long copies the sign bit, and the 0xFFFFFFFFL mask clears it, leaving 0 to
        // 4294967295.
        return (cyan << CYAN_SHIFT | magenta << MAGENTA_SHIFT | yellow << YELLOW_SHIFT | black << BLACK_SHIFT) & 0xFFFFFFFFL;
    }

    public static int[] toArgbValues(CmykColor[] cmyk) {
        return CmykConverter.toArgbArray(cmyk);
    }

    public static int toArgbValue(CmykColor cmyk) {
        // The single-value conversions hand CmykConverter a copy, not the caller's instance; the
        // array versions pass the array as given.
        return CmykConverter.toArgb(cmyk.copy());
    }

    public static int[] toRgbValues(CmykColor[] cmyk) {
        return CmykConverter.toRgbArray(cmyk);
    }

    public static int toRgbValue(CmykColor cmyk) {
        return CmykConverter.toRgb(cmyk.copy());
    }

    /**
     * Package-private; the source and destination profiles arrive as streams and are passed
     * through unchanged.
     */
    static int[] toValuesWithProfiles(CmykColor[] cmyks, Stream sourceProfile, Stream destProfile) {
        return CmykConverter.convertArrayWithProfiles(cmyks, sourceProfile, destProfile);
    }

    static int toValueWithProfiles(CmykColor cmyk, Stream sourceProfile, Stream destProfile) {
        return CmykConverter.convertWithProfiles(cmyk.copy(), sourceProfile, destProfile);
    }

    public long getValue() {
        return value;
    }

    /**
     * Overwrites both fields of target, including the empty flag; a null target throws
     * NullPointerException.
     */
    public void copyTo(CmykColor target) {
        target.hasValue = this.hasValue;
        target.value = this.value;
    }

    public CmykColor copy() {
        CmykColor color = new CmykColor();
        copyTo(color);
        return color;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Both the flag and the packed value must match; equal values alone are not enough.
     */
    private boolean sameValue(CmykColor other) {
        return other.hasValue == this.hasValue && other.value == this.value;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof CmykColor)) {
            return false;
        }
        return sameValue((CmykColor) obj);
    }

    /**
     * Calls equals on a, so a null a throws NullPointerException, while a null b gives false.
     */
    public static boolean areEqual(CmykColor a, CmykColor b) {
        return a.equals(b);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    @Override
    public void CloneTo(Object target) {
        copyTo((CmykColor) target);
    }
}
