package com.belvovio.signature.internal.printing;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.NotImplementedException2;
import com.belvovio.signature.internal.drawing4.IntPoint;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.drawing4.Size2;

/**
 * Provides an API to convert values between different measurement units.
 */

public final class UnitConverter {
    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static double convert(double value, int source, int destination) {
        // The outer switch picks the source unit and the inner one the destination; the same unit
        // returns the value unchanged. A code outside the four GraphicsUnit2 constants, for either
        // unit, ends at NotImplementedException2.
        switch (source) {
            case GraphicsUnit2.DISPLAY:
                switch (destination) {
                    case GraphicsUnit2.DISPLAY:
                        return value;
                    case GraphicsUnit2.THOUSANDTHS_OF_AN_INCH:
                        // For example, 85 display units give 850 thousandths of an inch.
                        return value * 10;
                    case GraphicsUnit2.HUNDREDTHS_OF_A_MILLIMETER:
                        // For example, 100 display units give 2540 hundredths of a millimetre.
                        return value * 25.4;
                    case GraphicsUnit2.TENTHS_OF_A_MILLIMETER:
                        return value * 2.54;
                }
                break;
            case GraphicsUnit2.THOUSANDTHS_OF_AN_INCH:
                switch (destination) {
                    case GraphicsUnit2.DISPLAY:
                        return value / 10;
                    case GraphicsUnit2.THOUSANDTHS_OF_AN_INCH:
                        return value;
                    case GraphicsUnit2.HUNDREDTHS_OF_A_MILLIMETER:
                        // For example, 1000 thousandths of an inch give 2540 hundredths of a
                        // millimetre.
                        return value * 2.54;
                    case GraphicsUnit2.TENTHS_OF_A_MILLIMETER:
                        // For example, 1000 thousandths of an inch give 254 tenths of a
                        // millimetre.
                        return value * 0.254;
                }
                break;
            case GraphicsUnit2.HUNDREDTHS_OF_A_MILLIMETER:
                switch (destination) {
                    case GraphicsUnit2.DISPLAY:
                        // Inverse of the display to hundredths-of-a-millimetre factor: 2540 gives
                        // 100.
                        return value / 25.4;
                    case GraphicsUnit2.THOUSANDTHS_OF_AN_INCH:
                        return value / 2.54;
                    case GraphicsUnit2.HUNDREDTHS_OF_A_MILLIMETER:
                        return value;
                    case GraphicsUnit2.TENTHS_OF_A_MILLIMETER:
                        return value / 10;
                }
                break;
            case GraphicsUnit2.TENTHS_OF_A_MILLIMETER:
                switch (destination) {
                    case GraphicsUnit2.DISPLAY:
                        return value / 2.54;
                    case GraphicsUnit2.THOUSANDTHS_OF_AN_INCH:
                        // Inverse of the thousandths-of-an-inch to tenths factor: 254 gives 1000.
                        return value / 0.254;
                    case GraphicsUnit2.HUNDREDTHS_OF_A_MILLIMETER:
                        return value * 10;
                    case GraphicsUnit2.TENTHS_OF_A_MILLIMETER:
                        return value;
                }
                break;
        }
        // Reached only when the source or destination code is none of the four known units.
        throw new NotImplementedException2();
    }

    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static int convert(int value, int source, int destination) {
        // Rounds the double result to an integer. For example, 33 display units to tenths of a
        // millimetre is 33 x 2.54 = 83.82, which becomes 84. Converting 84 back gives 33.07, which
        // becomes 33, so round trips can drift.
        return (int) MathUtil.round(UnitConverter.convert((double) value, source, destination));
    }

    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static Margins convert(Margins value, int source, int destination) {
        // Each side is converted and rounded on its own. A sum of converted sides can differ by
        // one from converting the sum first.
        return new Margins(
                UnitConverter.convert(value.getLeft(), source, destination),
                UnitConverter.convert(value.getRight(), source, destination),
                UnitConverter.convert(value.getTop(), source, destination),
                UnitConverter.convert(value.getBottom(), source, destination)
        );
    }

    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static IntPoint convert(IntPoint value, int source, int destination) {
        // Both coordinates are rounded independently.
        return new IntPoint(
                UnitConverter.convert(value.getX(), source, destination),
                UnitConverter.convert(value.getY(), source, destination)
        );
    }

    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static Rect2 convert(Rect2 value, int source, int destination) {
        // Position and size are rounded independently. The converted x + width can differ by one
        // from converting the right edge directly.
        return new Rect2(
                UnitConverter.convert(value.getX(), source, destination),
                UnitConverter.convert(value.getY(), source, destination),
                UnitConverter.convert(value.getWidth(), source, destination),
                UnitConverter.convert(value.getHeight(), source, destination)
        );
    }

    /**
     * Converts a value from Source unit to Destination unit.
     * The conversion can be executed with some precision loss
     * since Source and Destination units have different accuracy.
     *
     * @param value - The value to convert
     * @param source - Source units of value
     * @param destination - Destination units of value
     * @return The value in destination units
     */
    public static Size2 convert(Size2 value, int source, int destination) {
        // Width and height are rounded independently, so the aspect ratio can shift slightly for
        // small values.
        return new Size2(
                UnitConverter.convert(value.getWidth(), source, destination),
                UnitConverter.convert(value.getHeight(), source, destination)
        );
    }

    

    /**
     * Static helpers only; the class is not meant to be instantiated.
     */
    private UnitConverter() {
    }
}
