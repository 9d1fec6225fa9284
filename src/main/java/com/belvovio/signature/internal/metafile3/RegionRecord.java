/*
 * Holds a region read from a record: its bounds and a flat list of rectangles built from scan
 * lines. As a Sequence it reports a fixed 4 from getLength3 and stores one int that setLength
 * writes and getOffset returns.
 */
package com.belvovio.signature.internal.metafile3;

import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class RegionRecord implements Sequence {
    private int level;
    private FloatRectangle bounds = FloatRectangle.empty.copy();
    private final ItemList2<FloatRectangle> rects = new ItemList2<>();

    /**
     * Skips four header values, keeps the scan count, and skips one more before the reversed-order
     * bounds. Each scan then holds a value count, top, bottom, count / 2 left-right pairs and a
     * trailing value. Example: count 4, top 10, bottom 20 and pairs (0, 5), (8, 12) yield
     * rectangles at x 0 and 8, widths 5 and 4, height 10.
     */
    void readRegionRecord(MetafileReader reader) {
        reader.readInt16();
        reader.readInt16();
        reader.readInt32();
        reader.readInt16();

        short count = reader.readInt16();
        reader.readInt16();

        reader.readRectangleReversed().copyTo(bounds);

        // Cleared first, so reading again replaces the list rather than adding to it.
        rects.clear();
        for (int index = 0; index < count; index++) {
            int rectCount = TypeUtils.castToInt(reader.readUInt16(), 8);
            int top = TypeUtils.castToInt(reader.readUInt16(), 8);
            int bottom = TypeUtils.castToInt(reader.readUInt16(), 8);

            for (int rectIndex = 0; rectIndex < rectCount / 2; rectIndex++) {
                int left = TypeUtils.castToInt(reader.readUInt16(), 8);
                int right = TypeUtils.castToInt(reader.readUInt16(), 8);
                rects.addItem(new FloatRectangle(left, top, right - left, bottom - top));
            }

            reader.readUInt16();
        }
    }

    @Override
    public int getLength3() {
        return 4;
    }

    @Override
    public int getOffset() {
        return level;
    }

    @Override
    public void setLength(int level) {
        this.level = level;
    }

    FloatRectangle getBounds() {
        return bounds;
    }

    /**
     * Returns the list itself, which applyPath reads directly.
     */
    ItemList2<FloatRectangle> getRects() {
        return rects;
    }
}
