/*
 * Reads a region in one of two binary layouts into a bounding rectangle and a list of rectangles,
 * and carries the fixed object type 4 plus a settable index. Both read methods overwrite the
 * bounds object in place and clear the list before refilling it, so each read replaces what the
 * previous read left.
 */
package com.belvovio.signature.internal.c.a.s.internal.instructions;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.drawing8.RectangleF2;

public class ClipRegion implements WmfObject2 {
    private int value;
    private RectangleF2 bounds = RectangleF2.EMPTY.copy();
    private final List<RectangleF2> regions = new List<>();

    public final void readWmf(ByteStreamReader reader) {
        reader.readInt16();
        reader.readInt16();
        reader.readInt32();
        reader.readInt16();
        int count = reader.readInt16();
        reader.readInt16();
        reader.readRectangle().copyTo(this.bounds);
        this.regions.clear();

        // Each scan line holds a top, a bottom and a list of left/right pairs.
        for (int i = 0; i < count; ++i) {
            // The mask keeps each value in 0 to 65535. Scans counts left and right values, so
            // scans 4 with top 10, bottom 20 and pairs (0,5), (8,12) yields rectangles (0,10,5,10)
            // and (8,10,4,10).
            int scans = reader.readUInt16() & '\uffff';
            int top = reader.readUInt16() & '\uffff';
            int bottom = reader.readUInt16() & '\uffff';

            for (int s = 0; s < scans / 2; ++s) {
                int left = reader.readUInt16() & '\uffff';
                int right = reader.readUInt16() & '\uffff';
                this.regions.addItem(new RectangleF2(left, top, right - left, bottom - top));
            }

            // Consumes the trailing value after each scan line so the next scan line starts
            // aligned.
            reader.readUInt16();
        }

    }

    public final void read(RecordReader reader) {
        reader.readInt32();
        reader.readInt32();
        int count = reader.readInt32();
        reader.readInt32();
        reader.readRectangle().copyTo(this.bounds);
        this.regions.clear();

        for (int i = 0; i < count; ++i) {
            this.regions.addItem(reader.readRectangle().copy());
        }

    }

    public final int getObjectType() {
        return 4;
    }

    @Override
    public final int getType() {
        return getObjectType();
    }

    @Override
    public final int getIndex() {
        return this.value;
    }

    @Override
    public final void setIndex(int value) {
        this.value = value;
    }

    public final RectangleF2 getBounds() {
        return this.bounds;
    }

    public final List<RectangleF2> getRectangles() {
        return this.regions;
    }
}
