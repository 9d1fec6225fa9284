/*
 * Writes record 1032 as a 16-byte header of flags, width, height and point count, followed by five
 * bytes for each stored Placement. setPoints replaces the whole list on each call, and writeData
 * walks it in list order, so the count written matches the entries that follow.
 */
package com.belvovio.signature.internal.metadata.records;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.vendor.graphics.core.formats.photoshop.placement.Placement;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.formats2.ResourceBlock;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

import java.util.Iterator;

public final class PointArrayRecord extends ResourceBlock {

    private final ItemList2<Placement> points = new ItemList2<>();

    private int flags;

    private int width;

    private int height;

    public PointArrayRecord() {
        // These defaults are used when the setters are never called.
        flags = 1;
        width = 576;
        height = 576;

        setId((short) 1032);
    }

    /**
     * Sets array of points.
     */
    public void setPoints(Placement[] placements) {

        // Clearing first means each call replaces the list rather than appending to it, and null
        // leaves the list empty.
        points.clear();
        if (placements != null) {
            points.addRange(SystemArray.fromArray(placements));
        }
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getDataLength() {

        // Four 4-byte header ints, plus 4 bytes of location and 1 of direction per point. Two
        // points give 16 + 10 = 26.
        return 16 + points.size() * 5;
    }

    @Override
    protected void writeData(StreamSlice stream) {

        stream.write(ByteConverter.intToBytes(flags));
        stream.write(ByteConverter.intToBytes(width));
        stream.write(ByteConverter.intToBytes(height));

        stream.write(ByteConverter.intToBytes(points.size()));
        Iterator iterator = points.getItemIterator();
        while (iterator.hasNext()) {
            Placement p = (Placement) iterator.next();
            // location is stored scaled by 32
            stream.write(ByteConverter.intToBytes(p.getLocation() * 32));
            stream.writeByte(p.getDirection());
        }
    }
}
