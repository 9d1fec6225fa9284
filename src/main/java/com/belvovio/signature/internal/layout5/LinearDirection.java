/*
 * Strategy for a linear direction, picked by keyword through fromDirection. Subclasses convert
 * between long values and float offset/size pairs and apply values to layout items.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;

abstract class LinearDirection
{
    private static final KeywordTable DIRECTION_NAMES = new KeywordTable("fromB", "fromL", "fromR", "fromT");

    public static LinearDirection fromDirection(String direction)
    {
        // The keyword's position picks the subclass: fromB gives ShapeYCoordinateTransform, fromL
        // gives FromLeftDirection, fromR gives FromRightDirection, and fromT gives
        // RatioCalculator. Any index outside 0–3 throws IllegalStateException.
        switch (DIRECTION_NAMES.indexOf(direction))
        {
            case 0:
                return new ShapeYCoordinateTransform();
            case 1:
                return new FromLeftDirection();
            case 2:
                return new FromRightDirection();
            case 3:
                return new RatioCalculator();
            default:
                throw new IllegalStateException("Unexpected linear direction parameter.");
        }
    }

    public abstract void applyToLong(LayoutItem item, long value, ParagraphItemList type);

    public abstract void applyToFloat(LayoutItem item, float value, ParagraphItemList type);

    public abstract float offsetOf(long t);

    public abstract float sizeOf(long t);

    public abstract long toLong(float offset, float size);

    public abstract long computeLong(float from, float to, float size, long sourceTotal);

    public abstract float computeFloat(float from, long value, int token1, int token2);
}
