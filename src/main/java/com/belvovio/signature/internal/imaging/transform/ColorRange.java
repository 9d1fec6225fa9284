package com.belvovio.signature.internal.imaging.transform;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.core.engine.rendering.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing.color.Color2;

/**
 * Class containing a range of colors.
 */
public class ColorRange {
    private final Color2 low;
    private final Color2 high;

    /**
     * Initializes a new instance of the ColorRange class using the specified color and tolerance.
     *
     * @param centerColor The center color to use for generating the high and low color limits.
     * @param tolerance   The tolerance to use for the range.
     */
    public ColorRange(Color2 centerColor, int tolerance) {
        // A non-null empty color is rejected the same way as null.
        if (centerColor == null || centerColor.isEmpty())
            throw new ArgumentNullException("center");
        // Each channel is clamped to [0, 255]. For example, center (250, 10, 128) with tolerance
        // 20 gives low (230, 0, 108) and high (255, 30, 148). A negative tolerance can leave low
        // above high, and such a range contains no color.
        this.low = new Color2(
                MathUtils.max(centerColor.getRed() - tolerance, 0),
                MathUtils.max(centerColor.getGreen() - tolerance, 0),
                MathUtils.max(centerColor.getBlue() - tolerance, 0));
        this.high = new Color2(
                MathUtils.min(centerColor.getRed() + tolerance, 255),
                MathUtils.min(centerColor.getGreen() + tolerance, 255),
                MathUtils.min(centerColor.getBlue() + tolerance, 255));
    }

    /**
     * Initializes a new instance of the ColorRange class using the specified color limits.
     *
     * @param lowColor  The low color limit to use for the range.
     * @param highColor The high color limit to use for the range.
     */
    public ColorRange(Color2 lowColor, Color2 highColor) {
        if (lowColor == null || lowColor.isEmpty())
            throw new ArgumentNullException("lowColor");

        if (highColor == null || highColor.isEmpty())
            throw new ArgumentNullException("highColor");

        // Nothing checks that low is at or below high. If a low channel is greater than its high
        // channel, contains returns false for every color.
        this.low = lowColor;
        this.high = highColor;
    }

    /**
     * Gets the low color of the range.
     *
     * @return The low color
     */
    public Color2 getLow() {
        return this.low;
    }

    /**
     * Gets the high color of the range.
     *
     * @return The high color.
     */
    public Color2 getHigh() {
        return this.high;
    }

    /**
     * Checks if a color is within the range.
     *
     * @param color The color to check for.
     * @return True if the color is within the range, false otherwise.
     */
    public boolean contains(Color2 color) {
        // Both bounds are inclusive, and alpha is not compared. The color must not be null.
        return color.getRed() >= this.low.getRed() && color.getRed() <= this.high.getRed() &&
                color.getGreen() >= this.low.getGreen() && color.getGreen() <= this.high.getGreen() &&
                color.getBlue() >= this.low.getBlue() && color.getBlue() <= this.high.getBlue();
    }

    @Override
    public int hashCode() {
        // The order of low and high matters, matching equals, so swapping the limits gives a
        // different range.
        return this.low.hashCode() * 397 ^ this.high.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ColorRange)) {
            return false;
        }

        ColorRange other = (ColorRange) obj;
        return other.high.equals(this.high) && other.low.equals(this.low);
    }
}
