/*
 * Holds an integer width and height that are never changed after construction, with value
 * equality. It also has a packed 64-bit form that puts width in the low 32 bits and height in the
 * high 32 bits. toBytes writes that packed value, fromBytes reads width from bytes 0–3 and height
 * from bytes 4–7, and toString shows the packed value in hex.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;

final class ImageSize {
    private int width;
    private int height;

    ImageSize(int widthMillimeters, int heightMillimeters) {
        width = widthMillimeters;
        height = heightMillimeters;
    }

    @Override
    public final boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }
        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        return isSameSize((ImageSize) obj);
    }

    @Override
    public final int hashCode() {
        // Multiplying by the prime 397 keeps swapped sizes apart: 10x20 gives 3970^20 = 3990,
        // while 20x10 gives 7940^10 = 7950.
        return (width * 397) ^ height;
    }

    @Override
    public final String toString() {
        long raw = width | ((long) height << 32);
        return StringUtil.format("Raw:0x{0:X8}, (W:{1}hm, H:{2}hm)", new Object[]{raw, width, height});
    }

    static ImageSize fromBytes(byte[] rawBytes) {
        return new ImageSize(
                ObjectUtil.toInt32(rawBytes, 0),
                ObjectUtil.toInt32(rawBytes, 4));
    }

    final byte[] toBytes() {
        long raw = width | ((long) height << 32);
        return ObjectUtil.getBytes(raw);
    }

    /**
     * Each value is rounded to the nearest int, and no unit conversion is done.
     */
    static ImageSize fromPoints(double width, double height) {
        return new ImageSize(
                ObjectUtil.roundToInt(width),
                ObjectUtil.roundToInt(height));
    }

    private boolean isSameSize(ImageSize other) {
        return width == other.width && height == other.height;
    }
}
