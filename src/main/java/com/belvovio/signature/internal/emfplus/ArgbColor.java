/*
 * Holds a color as four byte channels, filled from a ColorValue or set one at a time, and turns
 * them back into a ColorValue. It reports a fixed data size of 4 bytes. Equality and hashing both
 * use all four channels, so instances that match channel by channel work as interchangeable hash
 * keys.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ByteHelper;
import com.belvovio.signature.internal.core.api.imaging.ms.System.ObjectExt;
import com.belvovio.signature.internal.core.api.imaging.ms.System.StringExtensions;

public final class ArgbColor extends EmfPlusData {
    /**
     * Channels are Java bytes, which are signed, so values from 128 to 255 read back as negative
     * numbers until they are masked.
     */
    private byte alpha;
    private byte blue;
    private byte green;
    private byte red;

    public ArgbColor() {
    }

    public ArgbColor(ColorValue color) {
        this.alpha = color.getAlpha();
        this.blue = color.getBlue();
        this.green = color.getGreen();
        this.red = color.getRed();
    }

    public final byte getAlpha() {
        return this.alpha;
    }

    public final void setAlpha(byte value) {
        this.alpha = value;
    }

    public final byte getBlue() {
        return this.blue;
    }

    public final void setBlue(byte value) {
        this.blue = value;
    }

    public final byte getGreen() {
        return this.green;
    }

    public final void setGreen(byte value) {
        this.green = value;
    }

    public final byte getRed() {
        return this.red;
    }

    public final void setRed(byte value) {
        this.red = value;
    }

    /**
     * Masking each channel with 0xff restores the 0 to 255 range that fromArgb receives; a stored
     * byte of -1, for example, is passed as 255.
     */
    public final ColorValue toColorRecord() {
        return ColorValue.fromArgb(this.getAlpha() & 0xff, this.getRed() & 0xff, this.getGreen() & 0xff, this.getBlue() & 0xff);
    }

    @Override
    public int sizeInBytes() {
        // One byte for each of the four channels.
        return 4;
    }

    @Override
    public String toString() {
        return StringExtensions.format("Alpha: {0}, Blue: {1}, Green: {2}, Red: {3}", new Object[]{Byte.valueOf(this.alpha), Byte.valueOf(this.blue), Byte.valueOf(this.green), Byte.valueOf(this.red)});
    }

    private boolean equalsColor(ArgbColor other) {
        return this.alpha == other.alpha && this.blue == other.blue && this.green == other.green && this.red == other.red;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectExt.referenceEquals(null, obj)) {
            return false;
        } else if (ObjectExt.referenceEquals(this, obj)) {
            return true;
        } else {
            return TypeHelper.isInstance(obj, ArgbColor.class) && this.equalsColor((ArgbColor) obj);
        }
    }

    @Override
    public int hashCode() {
        // Channels are combined as unsigned values in the order alpha, blue, green, red. The
        // running total is multiplied by 397 before each XOR, so equal values in different
        // channels give different hashes.
        return ((ByteHelper.toUnsignedInt(this.alpha) * 397 ^ ByteHelper.toUnsignedInt(this.blue)) * 397 ^ ByteHelper.toUnsignedInt(this.green)) * 397 ^ ByteHelper.toUnsignedInt(this.red);
    }

}
