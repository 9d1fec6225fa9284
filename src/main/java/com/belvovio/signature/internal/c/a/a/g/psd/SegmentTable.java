/*
 * Serialises an optional primary point and an optional array of points as a length-prefixed list
 * of int pairs. byteSize counts 8 bytes per point, and write emits that count as a 4-byte int
 * before the coordinates, primary first.
 */
package com.belvovio.signature.internal.c.a.a.g.psd;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.engine.core.system.graphics.exceptions.ArgumentNullException2;

public final class SegmentTable {
    private SegmentPoint primary;
    private SegmentPoint[] entries;

    public int byteSize() {

        // The count excludes the 4-byte size prefix itself. Example: a primary and 3 entries give
        // 32.
        int i = 0;
        if (primary != null) {
            i += 8;
        }
        if (entries != null) {

            i += entries.length * 8;
        }

        return i;
    }

    public SegmentPoint getPrimary() {
        return primary;
    }

    public void setPrimary(SegmentPoint primary) {
        this.primary = primary;
    }

    public void setEntries(SegmentPoint[] entries) {
        this.entries = entries;
    }

    public void write(StreamSlice streamContainer) {
        if (streamContainer == null) {
            // A null stream is rejected before anything is written.
            throw new ArgumentNullException2("streamContainer");
        }

        streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(byteSize()));
        if (primary != null) {
            streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(primary.getPosX()));
            streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(primary.getPosY()));
        }
        if (entries != null) {
            for (SegmentPoint point : entries) {
                streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(point.getPosX()));
                streamContainer.write(com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter.intToBytes(point.getPosY()));
            }
        }
    }
}
