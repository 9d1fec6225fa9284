/*
 * Holds a clip region as a bounding rectangle plus a list of rectangles. readRegion fills it from
 * a scan-based record, and readRegionFromStream fills it from a flat rectangle list. Both clear
 * the list first, so a second read replaces the rectangles rather than adding to them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class ClipRegion implements MetafileRecord {
    private final GenericList<Rectangle2> rects = new GenericList<Rectangle2>();
    private Rectangle2 bounds = Rectangle2.Empty.copy();
    private int version;

    public void readRegion(RecordReader reader) {
        reader.readInt16();
        reader.readInt16();
        reader.readInt32();
        reader.readInt16();
        // rectNum counts scans here, not rectangles; each scan can yield several rectangles.
        short rectNum = reader.readInt16();
        reader.readInt16();
        reader.readRectReversed().copyTo(this.bounds);
        this.rects.clear();
        int i = 0;
        while (i < rectNum) {
            int scans = reader.readUInt16() & 0xffff;
            int top = reader.readUInt16() & 0xffff;
            int bottom = reader.readUInt16() & 0xffff;
            // Each scan holds scans/2 left/right pairs that share its top and bottom; with
            // scans=4, left=10, right=30, top=5, bottom=8, the first pair gives a rectangle at
            // (10,5) sized 20 by 3.
            for (int j = 0; j < scans / 2; ++j) {
                int left = reader.readUInt16() & 0xffff;
                int right = reader.readUInt16() & 0xffff;
                Rectangle2 rect = new Rectangle2(left, top, right - left, bottom - top);
                this.rects.addItem(rect);
            }
            // One more word is skipped after the pairs of every scan, so the next scan starts at
            // its count.
            reader.readUInt16();
            ++i;
        }
    }

    public void readRegionFromStream(MetafileReader reader) {
        reader.readInt32();
        reader.readInt32();
        int rectNum = reader.readInt32();
        reader.readInt32();
        reader.readRectangle().copyTo(this.bounds);
        this.rects.clear();
        int i = 0;
        while (i < rectNum) {
            this.rects.addItem(reader.readRectangle().copy());
            ++i;
        }
    }

    public int getType() {
        return ClipRegion.Type;
    }

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int value) {
        this.version = value;
    }

    Rectangle2 getBounds() {
        return this.bounds;
    }

    /**
     * Overwrites bounds with the given rectangle's values; nothing is added to the existing
     * bounds.
     */
    public void offsetBy(Rectangle2 offset) {
        offset.copyTo(this.bounds);
    }

    GenericList<Rectangle2> getRects() {
        return this.rects;
    }

    private static final int Type = 4;
}
